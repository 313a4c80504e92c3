/*
 * getCacheSize walks whatever file tree it is given, sums the file lengths, and formats the total
 * in B, KB, MB or GB. cleanFiles deletes each entry of the app cache directory depth-first.
 */
package midavo.car.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's cache directory.
 */
public class DataCleanManager {

    /**
     * @return the total size of the files under dir as text, e.g. "1.25MB"
     */
    public static String getCacheSize(File dir) throws Exception {
        return formatSize(getFolderSize(dir));
    }

    /**
     * Deletes everything inside the app's cache directory; the directory itself stays.
     */
    public static void cleanFiles(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes, so an absent folder reports 0B.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable folder or on an I/O error; such a folder adds
        // 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteRecursively(File file) {
        // Children are removed first because a directory can be deleted only once it is empty; a
        // plain file has no children and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // For example, 1536 bytes gives 1.5 KB, printed as 1.50KB; Locale.US keeps the decimal
        // separator a dot.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
