// Stand-in for the AndroidPicker library (cn.qqtheme.framework): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import cn.qqtheme.framework.widget.WheelView;

/**
 * A dialog at the bottom of the screen with cancel, title and confirm on top and a wheel of options below;
 * confirm reports the option in the middle of the wheel.
 */
public class OptionPicker {
    private final Activity mActivity;
    private final String[] mItems;
    private boolean mCycleDisable;
    private WheelView.LineConfig mLineConfig;
    private int mTopHeight = 40;
    private int mTopLineColor = 0xFFDDDDDD;
    private int mTopLineHeight = 1;
    private CharSequence mTitleText = "";
    private int mTitleTextColor = Color.BLACK;
    private int mTitleTextSize = 14;
    private int mCancelTextColor = Color.BLACK;
    private int mCancelTextSize = 14;
    private int mSubmitTextColor = Color.BLACK;
    private int mSubmitTextSize = 14;
    private int mTextColorFocus = Color.BLACK;
    private int mTextColorNormal = Color.GRAY;
    private int mBackgroundColor = Color.WHITE;
    private int mSelectedIndex;
    private OnOptionPickListener mListener;

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public OptionPicker(Activity activity, String[] items) {
        mActivity = activity;
        mItems = items;
    }

    public void setCycleDisable(boolean cycleDisable) {
        mCycleDisable = cycleDisable;
    }

    public void setLineConfig(WheelView.LineConfig config) {
        mLineConfig = config;
    }

    public void setTopHeight(int dp) {
        mTopHeight = dp;
    }

    public void setTopLineColor(int color) {
        mTopLineColor = color;
    }

    public void setTopLineHeight(int dp) {
        mTopLineHeight = dp;
    }

    public void setTitleText(CharSequence text) {
        mTitleText = text;
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
    }

    public void setTitleTextSize(int sp) {
        mTitleTextSize = sp;
    }

    public void setCancelTextColor(int color) {
        mCancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        mCancelTextSize = sp;
    }

    public void setSubmitTextColor(int color) {
        mSubmitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        mSubmitTextSize = sp;
    }

    public void setTextColor(int focusColor, int normalColor) {
        mTextColorFocus = focusColor;
        mTextColorNormal = normalColor;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        mListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(mBackgroundColor);

        LinearLayout top = new LinearLayout(mActivity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = makeText("取消", mCancelTextColor, mCancelTextSize);
        TextView title = makeText(mTitleText, mTitleTextColor, mTitleTextSize);
        TextView submit = makeText("确定", mSubmitTextColor, mSubmitTextSize);
        top.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mTopHeight)));

        View topLine = new View(mActivity);
        topLine.setBackgroundColor(mTopLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mTopLineHeight)));

        final WheelView wheel = new WheelView(mActivity);
        wheel.setCycleDisable(mCycleDisable);
        if (mLineConfig != null) {
            wheel.setLineConfig(mLineConfig);
        }
        wheel.setTextColor(mTextColorFocus, mTextColorNormal);
        wheel.setItems(Arrays.asList(mItems));
        wheel.setSelectedIndex(mSelectedIndex);
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int index = wheel.getSelectedIndex();
                if (mListener != null && index < mItems.length) {
                    mListener.onOptionPicked(index, mItems[index]);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(mBackgroundColor));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView makeText(CharSequence text, int color, int sp) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * mActivity.getResources().getDisplayMetrics().density);
    }
}
