/*
 * Reads this app's installed version code from the package manager. If the package is not found,
 * it falls back to 0, so callers always get a plain int to compare.
 */
package midavo.car.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * @return the installed version code of this app, 0 if it cannot be read
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
