/*
 * Checks two settings rows: the cache size label and cleaning the cache, and logging out. Logging
 * out must clear the stored login so that a new launch goes to the login screen.
 */
package midavo.car.ui.carer.me;

import static midavo.car.ui.carer.me.MyProfileTest.clickRow;
import static midavo.car.ui.carer.me.MyProfileTest.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;
import midavo.car.ui.uicommon.LoginActivity;
import midavo.car.utils.UserInfoManngerUtils;

public class MySettingActivityTest extends AppTestCase {

    @Test
    public void theCacheSizeIsShownAndCleaned() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        settle(1000); // the pictures of the first screens land in the cache meanwhile
        // A 4096-byte file inside a subfolder keeps the label in kilobytes. Because the cache
        // folder must end up empty, cleaning has to remove folders as well as files.
        File cached = new File(main.getCacheDir(), "pages/page1");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        MySettingActivity settings = openSettings(main);
        TextView size = (TextView) settings.findViewById(R.id.tv_filesize);
        assertTrue(size.getText().toString().endsWith("KB"));

        clickRow(settings, "清除缓存");
        // Cleaning gets two seconds of simulated time before the label and the folder are checked.
        passTime(2000);
        assertEquals("0B", size.getText().toString());
        assertEquals(0, main.getCacheDir().list().length);
    }

    @Test
    public void quitClearsTheLoginAndTheNextLaunchAsksForIt() {
        MainActivity main = logIn("13800000001", "123456");
        MySettingActivity settings = openSettings(main);
        clickRow(settings, "退出登录");
        assertFalse((Boolean) UserInfoManngerUtils.getParam("isLogin", false));
        // An id of 0 equals the default passed here, so the stored id is either removed or reset
        // to 0.
        assertEquals(0, UserInfoManngerUtils.getParam("id", 0));
        assertTrue(main.isFinishing());
        // Both the settings screen and a fresh launch must lead to the login screen.
        next(settings, LoginActivity.class);
        next(launch(), LoginActivity.class);
    }
}
