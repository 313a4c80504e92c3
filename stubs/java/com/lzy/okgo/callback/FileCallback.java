// Stand-in for the OkGo HTTP library (com.lzy.okgo): a callback that saves the reply body to a file.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Writes the body to destFileDir/destFileName (the directory is created) and reports
 * downloadProgress on the main thread, at most every 200 ms and once at the end.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /** progress is the fraction done, 0 to 1; networkSpeed is in bytes per second. */
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    postProgress(current, total, now - start);
                }
            }
        }
        postProgress(current, total, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void postProgress(final long current, final long total, long elapsedMillis) {
        final float progress = total > 0 ? (float) current / total : 0f;
        final long speed = current * 1000 / Math.max(elapsedMillis, 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
