/*
 * Wraps the views of an included title bar so a screen sets texts, icons and click actions by
 * method call. InititleView looks every view up once, and each setter then writes straight to
 * those fields. The centre shows either the title text or a two-button RadioGroup switch. Setting
 * either button's text hides the title, shows the switch and recolours both buttons from their
 * current checked state.
 */
package midavo.car.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midavo.car.R;

/**
 * Binds the views of layout/title_bar included in a screen's root layout and sets them up.
 * InititleView must be called before any setter.
 */
public class TitleBar {
    /**
     * Used for resources and, in setBackClickListener, cast to Activity, so the back action needs
     * the screen's activity here.
     */
    private Context mContext;
    private View mLeftLayout;
    private ImageView mIvTitleLeft;
    private TextView mLeftText;
    private TextView mTitle;
    private RadioGroup mLlTitleCenter;
    private RadioButton mBtTitleLeft;
    private RadioButton mBtTitleRight;
    private View mRightLayout;
    private TextView mRightText;
    private ImageView mIvTitleRight;

    public TitleBar(Context context) {
        mContext = context;
    }

    /**
     * Each view is looked up under root; an id not found there leaves its field null for the
     * setters that use it.
     */
    public void InititleView(RelativeLayout root) {
        mLeftLayout = root.findViewById(R.id.left_layout);
        mIvTitleLeft = root.findViewById(R.id.iv_title_left);
        mLeftText = root.findViewById(R.id.left_text);
        mTitle = root.findViewById(R.id.title);
        mLlTitleCenter = root.findViewById(R.id.ll_title_center);
        mBtTitleLeft = root.findViewById(R.id.bt_title_left);
        mBtTitleRight = root.findViewById(R.id.bt_title_right);
        mRightLayout = root.findViewById(R.id.right_layout);
        mRightText = root.findViewById(R.id.right_image);
        mIvTitleRight = root.findViewById(R.id.iv_titlet_right);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** Text beside the left icon, e.g. the current city. */
    public void setTitleLeft(String text) {
        mLeftText.setText(text);
    }

    /**
     * Sets the same left icon as setLeftImageResource.
     */
    public void setLeftResource(int resId) {
        mIvTitleLeft.setImageResource(resId);
    }

    public void setLeftImageResource(int resId) {
        mIvTitleLeft.setImageResource(resId);
    }

    public void setRightResource(int resId) {
        mIvTitleRight.setImageResource(resId);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
    }

    /** The whole left area closes the screen. */
    public void setBackClickListener() {
        mLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * Only the icon takes this click. The layout-wide listeners are separate, and a view keeps
     * just one listener, so setLeftLayoutClickListener and setBackClickListener replace each
     * other.
     */
    public void setleftOnclickListener(View.OnClickListener listener) {
        mIvTitleLeft.setOnClickListener(listener);
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    /**
     * Covers the icon only; setRightLayoutClickListener covers the whole right area.
     */
    public void setRightOnclickLisener(View.OnClickListener listener) {
        mIvTitleRight.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    /** Shows the two-button switch in place of the title. */
    public void setBtleftText(String text) {
        mBtTitleLeft.setText(text);
        showMiddleButtons();
    }

    public void setBtrightText(String text) {
        mBtTitleRight.setText(text);
        showMiddleButtons();
    }

    public void setBtleftOnclikLisener(View.OnClickListener listener) {
        mBtTitleLeft.setOnClickListener(listener);
    }

    public void setBtrightOnclikLisener(View.OnClickListener listener) {
        mBtTitleRight.setOnClickListener(listener);
    }

    /** Marks the checked button of the switch: white with blue text; the other blue with white text. */
    public void setBtMiddleFontColor() {
        // Checked state is read at call time. After the user switches buttons, this must be called
        // again (for example from their listeners) for the colours to follow.
        int blue = mContext.getResources().getColor(R.color.new_bgcolor);
        paintMiddleButton(mBtTitleLeft, blue);
        paintMiddleButton(mBtTitleRight, blue);
    }

    private void paintMiddleButton(RadioButton button, int blue) {
        button.setBackgroundColor(button.isChecked() ? Color.WHITE : blue);
        button.setTextColor(button.isChecked() ? blue : Color.WHITE);
    }

    private void showMiddleButtons() {
        mTitle.setVisibility(View.GONE);
        mLlTitleCenter.setVisibility(View.VISIBLE);
        // The colours are applied as soon as the switch appears.
        setBtMiddleFontColor();
    }
}
