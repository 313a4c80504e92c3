/*
 * Saves a bitmap to a file path: creates any missing parent folders, compresses at JPEG quality
 * 100, and closes the stream in every case.
 */
package midavo.car.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Writes the cropped picture as a JPEG to filePath, replacing any earlier file there.
     */
    public static void saveCroppedImage(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked; if it fails, the FileOutputStream constructor
            // throws, and that error is printed below.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Errors are printed and swallowed, so the method returns normally whether or not the
            // file was written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
