/*
 * Base for fragments that inflate a layout chosen by the subclass, then run initView and initData
 * once the host activity is created. At view creation it builds its own title bar and progress
 * dialog. It also takes the user and map objects held by MainActivity.mainActivity, so that static
 * field must be set first. The three dialog helpers share one ProgressDialog: show-with-message
 * and dismiss post to the UI thread, while the plain show runs on the caller's thread.
 */
package midavo.car.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import midavo.car.MainActivity;
import midavo.car.bean.MapBean;
import midavo.car.bean.UserBean;
import midavo.car.view.TitleBar;

public abstract class BaseFragment extends Fragment {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    public TitleBar titleBar;
    public ProgressDialog progressDialog;
    public UserBean.CCarownerBean userBean;
    public MapBean mapBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleBar = new TitleBar(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // These are the references current at this moment; if the activity later reassigns its
        // fields, this fragment does not see the change.
        userBean = MainActivity.mainActivity.userBean;
        mapBean = MainActivity.mainActivity.mapBean;
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    protected abstract int setContentView();
    protected abstract void initView();
    protected abstract void initData();

    protected void progressDialogShowMessage(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                progressDialog.setMessage(msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        });
    }
    protected void progressDialogShow()
    {
        progressDialog.show();
        // Unlike progressDialogShowMessage, which only blocks outside touches, this also blocks
        // the back key.
        progressDialog.setCancelable(false);
    }
    protected void progressDialogDismiss(){
        if (progressDialog != null && progressDialog.isShowing()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    progressDialog.setMessage("");
                    progressDialog.dismiss();
                }
            });
        }
    }

}
