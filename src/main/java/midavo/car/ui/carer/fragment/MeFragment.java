/*
 * Shows the car owner's profile screen: BaseFragment inflates the layout named by setContentView,
 * and initView looks up the views, wires the title-bar and tile clicks that open other activities,
 * and sets up the wave view. Each onResume restarts the wave animation and requests the profile
 * again, then fills the header, avatar and three numeric fields from the reply. onPause stops the
 * animation, so it runs only while the fragment is visible. The response callback writes into
 * fields assigned in initView, so those lookups must have run before a reply arrives.
 */
package midavo.car.ui.carer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseFragment;
import midavo.car.bean.ProfileBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.ui.carer.homepage.MyLoveCarActivity;
import midavo.car.ui.carer.homepage.NoticeActivity;
import midavo.car.ui.carer.me.MySettingActivity;
import midavo.car.ui.carer.me.MyShopActivity;
import midavo.car.ui.carer.me.OrderListActivity;
import midavo.car.view.WaveHelper;
import midavo.car.view.WaveView;

public class MeFragment extends BaseFragment {
    private WaveHelper waveHelper;
    private WaveView mWvFragmentme;
    private WaveView wave;
    private TextView mIntegral;
    private ImageView orderImg;
    private ImageView myshop;
    /**
     * Used for both setBorder calls on the wave view; only the width changes between them.
     */
    private int mBorderColor = Color.parseColor("#ffffff");
    private TextView jifen;
    private TextView yue;
    private ImageView iv_sex;
    private ImageView mOrderImg;
    private ImageView mMyshop;
    private TextView mTvFragmentmeHead;
    private ImageView mHeadPic;
    private TextView mTvFragmentmePhone;
    private LinearLayout mMyCar;
    private TextView mTextView;
    private LinearLayout mIntegralshop;
    private LinearLayout mCustomer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defers entirely to BaseFragment, which inflates the layout returned by setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    protected void initData() {

    }

    /**
     * Every lookup goes through getView(), which is non-null only after the fragment's view has
     * been created.
     */
    protected void initView() {
        // The title bar is bound to the root view before its title, icons or listeners are set.
        titleBar.InititleView(getView().findViewById(R.id.root));
        titleBar.setTitle("个人资料");
        titleBar.setLeftResource(R.drawable.setting);
        // The left icon opens settings and the right icon opens notices; both start a new activity
        // on every tap.
        titleBar.setleftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MySettingActivity.class));
            }
        });
        titleBar.setRightResource(R.drawable.home_meeage);
        titleBar.setRightOnclickLisener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticeActivity.class));
            }
        });

        wave = getView().findViewById(R.id.wv_fragmentme);
        // The border is set to width 20, then to 0 after the WaveHelper is built, so width 0 is
        // the final state.
        wave.setBorder(20, mBorderColor);
        waveHelper = new WaveHelper(wave);
        wave.setShapeType(WaveView.ShapeType.SQUARE);
        wave.setBorder(0, mBorderColor);
        // The water level is configured once here; onResume only starts and stops the animation,
        // never changing this value.
        wave.setWaterLevelRatio(200);
        mHeadPic= getView().findViewById(R.id.headPic);

        mTvFragmentmeHead = getView().findViewById(R.id.tv_fragmentme_head);

        mTvFragmentmePhone = getView().findViewById(R.id.tv_fragmentme_phone);
        mIntegral = getView().findViewById(R.id.integral);
        orderImg = getView().findViewById(R.id.orderImg);
        myshop = getView().findViewById(R.id.myshop);
        // The order and shop icons each start their own list activity with no extras.
        orderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        });
        myshop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyShopActivity.class));

            }
        });
        mTextView = getView().findViewById(R.id.textView);
        mMyCar = getView().findViewById(R.id.my_car);
        mIntegralshop = getView().findViewById(R.id.integralshop);
        mCustomer = getView().findViewById(R.id.customer);
        // Only mMyCar gets a click listener; the other layouts found just above are looked up but
        // not wired.
        mMyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyLoveCarActivity.class));
            }
        });


        jifen = getView().findViewById(R.id.jifen);
        yue = getView().findViewById(R.id.yue);
        iv_sex = getView().findViewById(R.id.iv_sex);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_me;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with waveHelper.start() in onResume, so the animation is stopped whenever the
        // fragment leaves the foreground.
        waveHelper.cancel();
    }

    @Override
    public void onResume() {

        super.onResume();
        waveHelper.start();
        // The profile is fetched on every resume, so values changed in other screens show up on
        // return; the request is tagged with this fragment and keyed by the logged-in user's id.
        OkGo.get("https://api.example:8085/carmanage/api/CarOwner/userProfile")
                .tag(this)
                .params("id", userBean.getId())
                .execute(new JsonCallback<LzyResponse<ProfileBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ProfileBean.DataBean> responseData, Call call, Response response) {
                        // data is read before the code check, but it is used only when code is 0;
                        // any other code leaves the views unchanged.
                        ProfileBean.DataBean bean = responseData.data;
                        if (responseData.code == 0) {

                            // The same default avatar serves as placeholder and error image, so a
                            // missing or failed URL still shows an avatar.
                            Glide.with(getActivity()).load(bean.getHeadurl()).asBitmap().centerCrop().placeholder(R.drawable.em_default_avatar).error(R.drawable.em_default_avatar).into(new BitmapImageViewTarget(mHeadPic) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // Overriding setResource wraps the loaded bitmap in a circular
                                    // drawable instead of showing the square bitmap.
                                    RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    mHeadPic.setImageDrawable(circularBitmapDrawable);
                                }

                            });
                            mTvFragmentmeHead.setText(bean.getNickname());
                            // Gender 0 selects sex_nan; every other value, including unexpected
                            // ones, falls through to sex_nv.
                            if (bean.getGender()==0){
                                iv_sex.setImageResource(R.drawable.sex_nan);
                            }else {
                                iv_sex.setImageResource(R.drawable.sex_nv);
                            }
                            // The phone line shows the locally stored username, not a field from
                            // the response.
                            mTvFragmentmePhone.setText(userBean.getUsername());
                            // String.valueOf turns each value into text; an int passed straight to
                            // setText would be read as a string resource ID.
                            mIntegral.setText(String.valueOf(bean.getKaQuan()));
                            jifen.setText(String.valueOf(bean.getIntegral()));
                            yue.setText(String.valueOf(bean.getYuE()));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors get only the base callback's handling, so the views keep whatever
                        // they showed before.
                        super.onError(call, response, e);
                    }
                });
    }
}
