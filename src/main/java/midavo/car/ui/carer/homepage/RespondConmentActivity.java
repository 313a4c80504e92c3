/*
 * Shows one comment, its pictures and a reply thread up to three levels deep, and lets the user
 * post one reply. initData reads "commentid" from the intent and calls queryComment. That method
 * fills the views and walks the nested replies, setting `commentedId` and `commentedUserId` to the
 * deepest reply present. Tapping the merchant-reply line shows the input box and keyboard. An
 * editor action then calls sendRespond, which posts using those two fields. A global layout
 * listener tracks the keyboard and hides the input box again once the keyboard closes.
 */
package midavo.car.ui.carer.homepage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.QueryCommonToRespondBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.net.RespondeBean;
import midavo.car.utils.GsonUtil;
import midavo.car.utils.ToastUtil;
import midavo.car.utils.UiUtils;

public class RespondConmentActivity extends BaseActivity implements View.OnClickListener {

    private boolean isOpen = false;

    private AutoLinearLayout allcontent;//根布局
    private AutoLinearLayout allimagecontent; // 晒图
    private AutoLinearLayout all_appraise_respondcontent;//评论
    private EditText etrespond;
    private TextView tvtoshowrespond;

    private ImageView mIvHead;
    private TextView mTvNick;
    private TextView mTvTime;
    private TextView mTvContent;
    private ImageView mIvAppraiseOne;
    private ImageView mIvAppraiseTwo;
    private ImageView mIvAppraiseThree;
    private TextView mTvRespondeTwo;
    private TextView mTvRespondeThree;
    private TextView mTvRespondeFour;

    /**
     * Posts the reply with userType 0 and commentedUserType 1, targeting the ids chosen in
     * queryComment. The raw response string is parsed with Gson rather than through JsonCallback,
     * so the result code can be checked directly.
     */
    private void sendRespond(final String commentContent) {
        OkGo.<String>post("https://api.carservice.example:8085/carmanage/api/shop/savecomment").tag(this)
                .params("userId", userBean.getId())
                .params("userType", 0)
                .params("commentContent", commentContent)
                .params("commentedUserId", commentedUserId)
                .params("commentedUserType", 1)
                .params("commentedId", commentedId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        RespondeBean respondeBean = GsonUtil.GsonToBean(s, RespondeBean.class);
                        // Code 0 means the server accepted the reply. Any other code, or a
                        // transport error, only shows a toast.
                        if (respondeBean.getCode() == 0) {
                            tvtoshowrespond.setVisibility(View.VISIBLE);
                            // The posted text is shown locally under the thread, and the thread is
                            // not reloaded.
                            tvtoshowrespond.setText(commentContent);
                        } else {
                            ToastUtil.showShort("评论失败,请稍后再试");
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtil.showShort("评论失败请稍后再试");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("商家回复");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();

        mIvHead = findViewById(R.id.iv_head);
        mTvNick = findViewById(R.id.tv_nick);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
        mIvAppraiseOne = findViewById(R.id.iv_appraise_one);
        mIvAppraiseTwo = findViewById(R.id.iv_appraise_two);
        mIvAppraiseThree = findViewById(R.id.iv_appraise_three);
        mTvRespondeTwo = findViewById(R.id.tv_responde_two);
        mTvRespondeThree = findViewById(R.id.tv_responde_three);
        mTvRespondeFour = findViewById(R.id.tv_responde_four);
        allimagecontent = findViewById(R.id.all_appraise_imagecontent);
        all_appraise_respondcontent = findViewById(R.id.all_appraise_respondcontent);

        etrespond = findViewById(R.id.et_respond);
        etrespond.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Blank or whitespace-only input is rejected. Valid input is sent as typed,
                // without trimming.
                if (TextUtils.isEmpty(etrespond.getText().toString().trim())) {
                    ToastUtil.showShort("请填写内容后在评论");
                } else {
                    sendRespond(etrespond.getText().toString());
                }
                // Returning false leaves the editor action unconsumed, so the default IME handling
                // still runs.
                return false;
            }
        });

        tvtoshowrespond = findViewById(R.id.tv_toshowrespond);
        allcontent = findViewById(R.id.activity_respond_conment);

        allcontent.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

    }


    /**
     * Last keyboard state detected by globalLayoutListener. It lets the listener act only on
     * open/closed transitions, since onGlobalLayout fires many times.
     */
    private boolean ShowKeyboard;

    /**
     * Infers keyboard visibility from how much of the root view lies outside the visible window
     * frame. Example: root height 1920, frame top 63 and bottom 1100, and status bar 63 gives 1920
     * − 1037 − 63 = 820 hidden pixels, above 150, so the keyboard is open. Once the frame returns
     * to 63..1920, the result is 0 and the input box is hidden.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        //当键盘弹出隐藏的时会多次调用该方法
        @Override
        public void onGlobalLayout() {
            //1.获取主布局的可视区域
            Rect rect = new Rect();
            allcontent.getWindowVisibleDisplayFrame(rect);
            // Hidden height, after subtracting the status bar, must exceed this many pixels to
            // count as a keyboard.
            int keyboardMinHeight = 150;
            int statusBarHeight = UiUtils.getStatusBarHeight(RespondConmentActivity.this);
            int screenHeight = allcontent.getRootView().getHeight();//获取布局的最初的高度。
            //2.得到主布局非可视区域的高度
            int rootInvisibleheight = screenHeight - (rect.bottom - rect.top);
            if (ShowKeyboard == true) {
                if (rootInvisibleheight - statusBarHeight < keyboardMinHeight) {//说明不是键盘显示。
                    ShowKeyboard = false;
                    etrespond.setVisibility(View.GONE);
                }
            } else {
                if (rootInvisibleheight - statusBarHeight > keyboardMinHeight) {//说明键盘打开
                    ShowKeyboard = true;
                }
            }
        }
    };

    @Override
    public void initData() {
        // Defaults to 0 when the extra is missing, and 0 is still sent to the server.
        commentid = getIntent().getIntExtra("commentid", 0);
        queryComment();
    }

    private int commentid;


    /**
     * Id of the entry the next reply answers. It is set by queryComment and stays 0 until a reply
     * thread is loaded.
     */
    private int commentedId;

    /**
     * User id paired with commentedId. It is set alongside it and sent as "commentedUserId".
     */
    private int commentedUserId;

    /**
     * Fetches the comment by commentid and fills the header, pictures and nested replies. Each
     * deeper reply level overwrites the reply target.
     */
    private void queryComment() {
        OkGo.<LzyResponse<QueryCommonToRespondBean>>post("https://api.carservice.example:8085/carmanage/api/shop/findcomment.do").tag(this)
                .params("commentid", commentid)
                .execute(new JsonCallback<LzyResponse<QueryCommonToRespondBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<QueryCommonToRespondBean> responseData, Call call, Response response) {
                        QueryCommonToRespondBean data = responseData.data;
                        QueryCommonToRespondBean.CommentBeanXX comment = data.getComment();
                        mTvNick.setText(comment.getCommentedUserType());
                        // Only the text before the first space of the creation string is shown. A
                        // string with no space is shown whole.
                        String[] createdateStr = comment.getCreatedateStr().split(" ");
                        mTvTime.setText(createdateStr[0]);
                        mTvContent.setText(comment.getCommentContent());

                        // The avatar is loaded as a bitmap and wrapped in a circular drawable
                        // instead of being set directly.
                        Glide.with(RespondConmentActivity.this).load(comment.getUserImage()).asBitmap().centerCrop().into(new BitmapImageViewTarget(mIvHead) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                mIvHead.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                        // The comma-separated image list fills at most three fixed slots by index.
                        // Any fourth or later entry is ignored.
                        String[] image = comment.getCommentImage().split(",");
                        for (int i = 0; i < image.length; i++) {
                            allimagecontent.setVisibility(View.VISIBLE);
                            switch (i) {
                                case 0:
                                    Glide.with(RespondConmentActivity.this).load(image[0]).placeholder(R.drawable.no_image).crossFade().centerCrop().into(mIvAppraiseOne);
                                    mIvAppraiseOne.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    Glide.with(RespondConmentActivity.this).load(image[1]).placeholder(R.drawable.no_image).crossFade().centerCrop().into(mIvAppraiseTwo);
                                    mIvAppraiseTwo.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    Glide.with(RespondConmentActivity.this).load(image[2]).placeholder(R.drawable.no_image).crossFade().centerCrop().into(mIvAppraiseThree);
                                    mIvAppraiseThree.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }

                        // getComment() chains downward: the comment, then the merchant reply, then
                        // "my" reply, then a further reply. Each level is shown only if the
                        // previous one exists.
                        if (comment.getComment() != null) {
                            all_appraise_respondcontent.setVisibility(View.VISIBLE);
                            mTvRespondeTwo.setVisibility(View.VISIBLE);

                            //如果评论为最后一条就开启回复  并将该条评论传递过去
                            if (comment.getComment().getComment() == null) {
                                // Only when the merchant reply ends the chain does its line become
                                // tappable and carry an orange trailing "回复" link.
                                mTvRespondeTwo.setOnClickListener(RespondConmentActivity.this);
                                commentedId = comment.getComment().getCommentedId();
                                commentedUserId = comment.getCommentedUserId();
                                // "商家回复:" is 5 characters, so 0..5 colors the prefix green.
                                // length−2..length colors the appended "回复" orange.
                                SpannableString spannableString = new SpannableString("商家回复:" + comment.getComment().getCommentContent() + "回复");
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
                                spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF8315"));
                                spannableString.setSpan(colorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mTvRespondeTwo.setText(spannableString);
                            } else {
                                SpannableString spannableString = new SpannableString("商家回复:" + comment.getComment().getCommentContent());
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
                                spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mTvRespondeTwo.setText(spannableString);
                            }
                            // A deeper reply replaces the target ids, so the reply goes to the
                            // last entry in the thread.
                            if (comment.getComment().getComment() != null) {
                                mTvRespondeThree.setVisibility(View.VISIBLE);


                                commentedUserId = comment.getComment().getComment().getCommentedUserId();
                                commentedId = comment.getComment().getComment().getCommentedId();

                                // Span 0..1 colors just the "我" label.
                                SpannableString spannableString2 = new SpannableString("我:" + comment.getComment().getComment().getCommentContent());
                                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#4ACCA0"));
                                spannableString2.setSpan(foregroundColorSpan2, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                mTvRespondeThree.setText(spannableString2);

                                KLog.d("getCommentContent", comment.getComment().getComment().getCommentContent());

                                // Fourth level: its content is shown plainly, and its ids become
                                // the final reply target.
                                if (comment.getComment().getComment().getComment() != null) {
                                    mTvRespondeFour.setVisibility(View.VISIBLE);
                                    mTvRespondeFour.setText(comment.getComment().getComment().getComment().getCommentContent());
                                    commentedId = comment.getComment().getComment().getComment().getCommentedId();
                                    commentedUserId = comment.getComment().getComment().getComment().getCommentedUserId();

                                } else {
                                    mTvRespondeFour.setVisibility(View.GONE);
                                }
                            } else {
                                mTvRespondeThree.setVisibility(View.GONE);
                            }
                        } else {
                            // With no merchant reply, the whole reply area is hidden and no reply
                            // target is set.
                            all_appraise_respondcontent.setVisibility(View.GONE);
                            mTvRespondeTwo.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        KLog.d("OkGo.get", response + "   " + e.toString() + "   " + call.request().body());
                    }
                });


    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_respond_conment;
    }

    @Override
    public void onClick(View v) {
        // Only the merchant-reply line is registered with this listener. Tapping it shows the
        // input box and requests the soft keyboard.
        switch (v.getId()) {
            case R.id.tv_responde_two:
                etrespond.setVisibility(View.VISIBLE);
                UiUtils.popInputMethod(etrespond, RespondConmentActivity.this);
                isOpen = true;
                break;
        }
    }
}
