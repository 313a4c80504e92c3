// Stand-in for the TimePickerDialog library (com.jzxiang.pickerview): only the members this app calls.
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

/**
 * A dialog at the bottom of the screen with wheels for year, month, day, hour and minute, kept between the
 * minimum and maximum time; the sure button reports the picked time.
 */
public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener mCallBack;
    private String mCancelString = "取消";
    private String mSureString = "确定";
    private String mTitleString = "";
    private String mYear = "";
    private String mMonth = "";
    private String mDay = "";
    private String mHour = "";
    private String mMinute = "";
    private boolean mCyclic = true;
    private long mMinMillseconds = System.currentTimeMillis();
    private long mMaxMillseconds = mMinMillseconds + 10L * 365 * 24 * 60 * 60 * 1000;
    private long mCurrentMillseconds = mMinMillseconds;
    private int mThemeColor = 0xFF3F51B5;
    private Type mType = Type.ALL;
    private int mTextNormalColor = Color.GRAY;
    private int mTextSelectorColor = Color.BLACK;
    private int mTextSize = 14;

    private final Calendar mCalendar = Calendar.getInstance();
    private int mMinYear;
    private WheelView mYearWheel;
    private WheelView mMonthWheel;
    private WheelView mDayWheel;
    private WheelView mHourWheel;
    private WheelView mMinuteWheel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(getActivity());
        toolbar.setBackgroundColor(mThemeColor);
        TextView cancel = makeText(mCancelString);
        TextView title = makeText(mTitleString);
        TextView sure = makeText(mSureString);
        toolbar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        toolbar.addView(sure, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(mMaxMillseconds);
        mCalendar.setTimeInMillis(mMinMillseconds);
        mMinYear = mCalendar.get(Calendar.YEAR);
        LinearLayout wheels = new LinearLayout(getActivity());
        mYearWheel = addWheel(wheels, numbers(mMinYear, max.get(Calendar.YEAR), "%d", mYear));
        mMonthWheel = addWheel(wheels, numbers(1, 12, "%02d", mMonth));
        mDayWheel = addWheel(wheels, new ArrayList<String>());
        // Only Type.ALL adds the hour and minute wheels, and every other type shows year, month
        // and day, whereas the jzxiang picker shows a different set of wheels for each type, such
        // as hours and minutes alone for HOURS_MINS or year and month for YEAR_MONTH.
        if (mType == Type.ALL) {
            mHourWheel = addWheel(wheels, numbers(0, 23, "%02d", mHour));
            mMinuteWheel = addWheel(wheels, numbers(0, 59, "%02d", mMinute));
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        showTime(Math.max(mMinMillseconds, Math.min(mCurrentMillseconds, mMaxMillseconds)));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentMillseconds = readWheels();
                dismiss();
                if (mCallBack != null) {
                    mCallBack.onDateSet(TimePickerDialog.this, mCurrentMillseconds);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private WheelView addWheel(LinearLayout parent, List<String> items) {
        WheelView wheel = new WheelView(getActivity());
        wheel.setCycleDisable(!mCyclic);
        wheel.setTextSize(mTextSize);
        wheel.setTextColor(mTextSelectorColor, mTextNormalColor);
        wheel.setItems(items);
        wheel.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int index) {
                showTime(Math.max(mMinMillseconds, Math.min(readWheels(), mMaxMillseconds)));
            }
        });
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The time the wheels show; a day past the end of the month counts as the month's last day. */
    private long readWheels() {
        mCalendar.clear();
        mCalendar.set(mMinYear + mYearWheel.getSelectedIndex(), mMonthWheel.getSelectedIndex(), 1);
        int day = Math.min(mDayWheel.getSelectedIndex() + 1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        mCalendar.set(Calendar.DAY_OF_MONTH, day);
        if (mHourWheel != null) {
            mCalendar.set(Calendar.HOUR_OF_DAY, mHourWheel.getSelectedIndex());
            mCalendar.set(Calendar.MINUTE, mMinuteWheel.getSelectedIndex());
        }
        return mCalendar.getTimeInMillis();
    }

    private void showTime(long millseconds) {
        mCalendar.setTimeInMillis(millseconds);
        mYearWheel.setSelectedIndex(mCalendar.get(Calendar.YEAR) - mMinYear);
        mMonthWheel.setSelectedIndex(mCalendar.get(Calendar.MONTH));
        mDayWheel.setItems(numbers(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d", mDay));
        mDayWheel.setSelectedIndex(mCalendar.get(Calendar.DAY_OF_MONTH) - 1);
        if (mHourWheel != null) {
            mHourWheel.setSelectedIndex(mCalendar.get(Calendar.HOUR_OF_DAY));
            mMinuteWheel.setSelectedIndex(mCalendar.get(Calendar.MINUTE));
        }
    }

    private static List<String> numbers(int from, int to, String format, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.getDefault(), format, i) + unit);
        }
        return list;
    }

    private TextView makeText(String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(14), 0, dp(14), 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            mDialog.mCancelString = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            mDialog.mSureString = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            mDialog.mTitleString = text;
            return this;
        }

        public Builder setYearText(String text) {
            mDialog.mYear = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mDialog.mMonth = text;
            return this;
        }

        public Builder setDayText(String text) {
            mDialog.mDay = text;
            return this;
        }

        public Builder setHourText(String text) {
            mDialog.mHour = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mDialog.mMinute = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            mDialog.mThemeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mDialog.mTextNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mDialog.mTextSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sp) {
            mDialog.mTextSize = sp;
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
