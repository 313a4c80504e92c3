/*
 * Root activity whose onCreate creates a title bar and progress dialog, loads the map and user
 * objects through UserInfoManngerUtils, and registers itself with CarApplication. BaseActivity
 * calls this onCreate first, so these fields exist before its initView and initData run. The
 * dialog helpers mirror those in BaseFragment but use the activity's own runOnUiThread.
 */
package midavo.car.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import midavo.car.CarApplication;
import midavo.car.bean.MapBean;
import midavo.car.bean.UserBean;
import midavo.car.utils.UserInfoManngerUtils;
import midavo.car.view.TitleBar;

public class RootActivity extends FragmentActivity {
    public TitleBar titleBar;
    public ProgressDialog progressDialog;
    public UserBean.CCarownerBean userBean;
    public MapBean mapBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new TitleBar(this);
        progressDialog = new ProgressDialog(this);
        mapBean = UserInfoManngerUtils.getMapBeanBySharePreference();
        userBean = UserInfoManngerUtils.getUserBeanBySharePreference();
        CarApplication.getInstance().addActivity(this);
    }

    protected void progressDialogShowMessage(final String msg) {
        runOnUiThread(new Runnable() {
            public void run() {
                // A dialog that is already showing is cancelled first, then shown again with the
                // new message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                progressDialog.setMessage(msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }
    protected void progressDialogDismiss(){
        // isShowing is read on the calling thread; the message is cleared and the dialog dismissed
        // later, on the UI thread.
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.setMessage("");
                    progressDialog.dismiss();
                }
            });
        }
    }
    protected void progressDialogShow()
    {
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

}
