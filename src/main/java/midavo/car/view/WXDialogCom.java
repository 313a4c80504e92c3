/*
 * A progress dialog whose constructor sets the content, looks up the views and shows it. Setters
 * therefore work right after construction, and the caller never calls show; cancelDialog closes
 * it.
 */
package midavo.car.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import midavo.car.R;

/**
 * A progress dialog with a title and one button. It shows itself when built.
 */
public class WXDialogCom extends Dialog {
    private TextView mTvTitle;
    private ProgressBar mPbProgress;
    private TextView mTvProgress;
    private Button mBtOk;

    public WXDialogCom(Context context) {
        super(context);
        // The feature request comes before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_wx_dialog_com);
        mTvTitle = findViewById(R.id.tv_wxdialog_title);
        mPbProgress = findViewById(R.id.pb_wxdialog);
        mTvProgress = findViewById(R.id.tv_wxdialog_progress);
        mBtOk = findViewById(R.id.bt_wxdialog_ok);
        // Only touches outside are ignored; cancelability by the back key is left as it is.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void setWXTitle(String title) {
        mTvTitle.setText(title);
    }

    public void SetWXBtnOk(String text, View.OnClickListener listener) {
        mBtOk.setText(text);
        mBtOk.setOnClickListener(listener);
    }

    /** @param progress a whole percent, 0 to 100 */
    public void SetWXProgress(int progress) {
        mPbProgress.setProgress(progress);
        // 42 sets the bar to 42 and the label to "42%"; the value is not scaled to the bar's max.
        mTvProgress.setText(progress + "%");
    }

    public void cancelDialog() {
        dismiss();
    }
}
