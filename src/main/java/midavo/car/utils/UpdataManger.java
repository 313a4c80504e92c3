/*
 * Downloads and installs an app update as soon as an instance is built. The constructor opens a
 * progress dialog with a cancel button and starts an OkGo download to a fixed file. The download
 * callbacks post message codes to mHandler, which updates the dialog, installs on success or shows
 * an error toast. Before the install intent is launched, the file's package name and signing
 * certificates are checked against the running app. The progress field is written by the download
 * callback and read by the handler.
 */
package midavo.car.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.socks.library.KLog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.view.WXDialogCom;

public class UpdataManger {

    private static final String saveName = "jiuche.apk";
    private static final String savePath = "/sdcard/updatedemo/";
    /**
     * Resolves to /sdcard/updatedemo/jiuche.apk, the same directory and name handed to
     * FileCallback, so installApk reads the file the download wrote.
     */
    private static final String saveFileName = savePath + saveName;

    /**
     * Message codes sent from the download callbacks to mHandler.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    /**
     * Whole percent from 0 to 100, set in downloadProgress and shown by the handler on
     * DOWN_UPDATE.
     */
    private int progress;

    private Context context;

    private String DownloadUrl;
    WXDialogCom wxDialogComDown;
    public UpdataManger(Context context, String downloadUrl) {
        this.context = context;
        this.DownloadUrl = downloadUrl;
        // Building the object starts the download at once; there is no separate start call.
        showDownloadDialog();
    }


    private void showDownloadDialog() {

        wxDialogComDown = new WXDialogCom(context);
        wxDialogComDown.setWXTitle("正在下载更新");
        wxDialogComDown.SetWXBtnOk("取消", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The request was tagged with this same instance in DownloadApk, so
                // cancelTag(this) stops only this download.
                OkGo.getInstance().cancelTag(UpdataManger.this);
                wxDialogComDown.cancelDialog();
            }
        });
        DownloadApk(DownloadUrl);
    }

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, so
     * UpdataManger must be created on a looper thread such as the UI thread for dialog updates to
     * run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    if(wxDialogComDown!=null){
                        wxDialogComDown.SetWXProgress(progress);
                    }
                    break;
                case DOWN_OVER:
                    wxDialogComDown.cancelDialog();
                    installApk();
                    break;
                case DOWN_ERROR:
                    wxDialogComDown.cancelDialog();
                    ToastUtil.showShort(  "下载出错");
                    break;
                default:
                    break;
            }
        }

    };


    private void installApk() {
        KLog.d("progress","开始安装");
        File apkfile = new File(saveFileName);

        // A missing file ends the install silently, with no toast.
        if (!apkfile.exists()) {

            return;

        }

        // A file that fails the package or signature check is deleted and reported with the same
        // message as a download error.
        if (!hasSameSignature(apkfile)) {
            apkfile.delete();
            ToastUtil.showShort(  "下载出错");
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);

        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),

                "application/vnd.android.package-archive");

        context.startActivity(i);

    }

    /**
     * Returns true only when the archive parses, has signatures, names this app's package, and its
     * signature set equals the installed app's. Sets ignore order, so own {A,B} against archive
     * {B,A} gives true, but own {A} against archive {A,B} gives false.
     */
    private boolean hasSameSignature(File apkfile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(ownInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If the running package cannot be looked up, the check fails and the install is
            // refused.
            return false;
        }
    }

    public void DownloadApk(String url) {
        OkGo.get(url)//
                .tag(this)//
                .execute(new FileCallback(savePath, saveName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        KLog.d("progress","下载完成");

                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        mHandler.sendEmptyMessage(DOWN_UPDATE);
                        // The library reports a fraction, so 0.42 is stored as 42.
                        UpdataManger.this.progress=(int)(100*progress);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The error is always turned into DOWN_ERROR, which closes the dialog and
                        // shows the toast.
                        super.onError(call, response, e);
                        mHandler.sendEmptyMessage(DOWN_ERROR);
                    }

                });
    }
}
