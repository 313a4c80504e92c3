/*
 * Lets a car owner review a shop order by loading the shop's manner tags into a grid and taking a
 * star rating, text and up to three photos. Each photo follows a fixed chain: a choice dialog
 * starts the camera or the gallery, onActivityResult sends the image to the system crop activity,
 * and the cropped bitmap is written to the shared temp file and uploaded. The returned file name
 * is then appended to mpicString and shown in the next free thumbnail. picnum is shared by addpic,
 * the upload callback and updateheadPic, so it both caps the count and picks the slot. upapprasie
 * sends the text, image names, rating, shop, order and the tag ids chosen in the adapter.
 */
package midavo.car.ui.carer.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hedgehog.ratingbar.RatingBar;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.adapter.MyTageAdapter;
import midavo.car.base.BaseActivity;
import midavo.car.bean.TagBean;
import midavo.car.bean.UpLoadPicBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.BitmapUtil;
import midavo.car.utils.ToastUtil;

public class AddAppraise extends BaseActivity {

    private TextView mAddpic;
    private ImageView mImg1;
    private ImageView mImg2;
    private GridView mGridView;
    private RatingBar mXing;
    private Button mAddbtn;
    private TextView mRightImage;
    private TextView mTitle;
    private RadioGroup mLlTitleCenter;
    private RadioButton mBtTitleLeft;
    private RadioButton mBtTitleRight;
    private TextView mLeftText;
    private AutoLinearLayout mLeftLayout;
    private ImageView mIvTitleLeft;
    private AutoLinearLayout mRightLayout;
    private ImageView mIvTitletRight;
    private ImageView mImg3;
    private EditText mEdtext;
    /**
     * Request codes route results in onActivityResult; the crop step has its own code so its
     * result is told apart from the camera or gallery result that started it.
     */
    private static final int REQUESTCODE_TAKEPHOTO = 1;
    private static final int REQUESTCODE_PICK = 2;
    private static final int REQUESTCODE_CUTTING = 3;
    /**
     * One scratch file for every photo: the camera writes here, setPicToView overwrites it with
     * the cropped bitmap, and upLoadPic reads it, so each new photo replaces the previous one on
     * disk.
     */
    String filePath = Environment.getExternalStorageDirectory() + "/temp.jpg";
    private String shopid;
    /**
     * Comma-terminated list of uploaded file names, e.g. "a.jpg,b.jpg," after two uploads; it is
     * sent as-is as commentImage and stays empty when no photo was added.
     */
    String mpicString = "";
    /**
     * Count of successful uploads, from 0 to 3; it only grows in the upload success callback, so a
     * failed upload leaves the slot free.
     */
    private int picnum = 0;
    /**
     * Last value from the rating bar listener; it stays 0 if the stars are never touched and is
     * cut to an int on submit, e.g. 3.5 is sent as 3.
     */
    float rate = 0f;
    private String orderid;
    /**
     * Backing list shared with MyTageAdapter; getShopString appends to it in place and then
     * notifies, so the adapter must keep this same list instance.
     */
    private List<TagBean.ShopMannerBean> shopManner = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("评价");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();

        // The adapter is built before the grid is bound at the end of initView, and the tag
        // request started from initData expects it to exist when it returns.
        myadapternew = new MyTageAdapter(this, shopManner);
        // shopid and orderid come from the launching Intent and are passed unchanged to the
        // requests; they are null if the caller did not supply them.
        shopid = getIntent().getStringExtra("shopid");
        orderid = getIntent().getStringExtra("orderid");
        mLeftLayout = findViewById(R.id.left_layout);
        mIvTitleLeft = findViewById(R.id.iv_title_left);
        mLeftText = findViewById(R.id.left_text);
        mTitle = findViewById(R.id.title);
        mLlTitleCenter = findViewById(R.id.ll_title_center);
        mBtTitleLeft = findViewById(R.id.bt_title_left);
        mBtTitleRight = findViewById(R.id.bt_title_right);
        mRightLayout = findViewById(R.id.right_layout);
        mIvTitletRight = findViewById(R.id.iv_titlet_right);
        mRightImage = findViewById(R.id.right_image);
        mEdtext = findViewById(R.id.edtext);
        mAddpic = findViewById(R.id.addpic);
        mImg1 = findViewById(R.id.img1);
        mImg2 = findViewById(R.id.img2);
        mImg3 = findViewById(R.id.img3);
        mGridView = findViewById(R.id.gridView);
        mXing = findViewById(R.id.xing);
        mAddbtn = findViewById(R.id.addbtn);
        mAddpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addpic();
            }
        });
        // The rating is only cached here; nothing is sent until upapprasie.
        mXing.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rate = RatingCount;
            }
        });
        mGridView.setAdapter(myadapternew);
    }

    private MyTageAdapter myadapternew;

    @Override
    public void initData() {
        getShopString();
    }

    /**
     * Fetches the shop's tags by shopId and appends them only when the code is 0 and both the data
     * and its tag list are non-null; otherwise the grid stays as it was.
     */
    private void getShopString() {
        OkGo.get("https://app.example:8085/carmanage/api/order/shopManner").tag(this)
                .params("shopId", shopid)
                .execute(new JsonCallback<LzyResponse<midavo.car.bean.TagBean>>() {

                             @Override
                             public void onSuccess(LzyResponse<midavo.car.bean.TagBean> responseData, Call call, Response response) {
                                 TagBean bean = responseData.data;
                                 KLog.d("TagBean.DataBean", bean.toString());
                                 if (responseData.code == 0 && bean != null && bean.getShopManner() != null) {
                                     shopManner.addAll(bean.getShopManner());
                                     myadapternew.notifyDataSetChanged();
                                 }
                             }


                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 // Errors only go to JsonCallback's default handling, and the tag
                                 // grid keeps its current contents.
                                 super.onError(call, response, e);
                             }
                         }
                );
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_appraise;
    }

    private void addpic() {
        // Blocks a fourth photo; because picnum only rises after an upload succeeds, an upload
        // still in progress does not count yet.
        if (picnum == 3) {
            ToastUtil.showShort("最多上传3张照片");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dl_title_upload_photo);
            // Item index 0 is the camera and index 1 is the gallery, matching the cases of which
            // below.
            builder.setItems(new String[]{getString(R.string.dl_msg_take_photo), getString(R.string.dl_msg_local_upload)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // 下面这句指定调用相机拍照后的照片存储的路径
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                    startActivityForResult(intent, REQUESTCODE_TAKEPHOTO);
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                                    intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent1, REQUESTCODE_PICK);
                                    break;
                            }
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * 处理拍照、本地选图和裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera and gallery results both lead to startPhotoZoom, whose result returns here as
        // REQUESTCODE_CUTTING and goes on to setPicToView.
        switch (requestCode) {
            case REQUESTCODE_TAKEPHOTO: // 当选择拍照时调用
                // The photo is read back from filePath, which names the same file that was given
                // to the camera as EXTRA_OUTPUT.
                File picture = new File(filePath);
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(picture));
                }else {
                    // Returning early on cancel also skips the super call at the end.
                    return;
                }

                break;

            case REQUESTCODE_PICK: // 当选择从本地获取图片时
                // 做非空判断，下同
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                } else {
                    return;
                }

                break;
            case REQUESTCODE_CUTTING: // 取得裁剪后的图片
                // resultCode is not checked here; any non-null Intent reaches setPicToView, which
                // does nothing when the Intent has no extras.
                if (data != null) {
                    setPicToView(data);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        // return-data is true, so the cropped bitmap comes back in the result's "data" extra
        // rather than as a file, and setPicToView reads it from there.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", true);

        // aspectX aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        // Reads the bitmap from "data", as requested by return-data in startPhotoZoom; it has to
        // be saved to filePath first because upLoadPic sends the file, not the bitmap.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapUtil.saveCroppedImage(photo, filePath);
            upLoadPic();
        }
    }

    /**
     * Uploads filePath as the multipart field "file". On code 0 the returned file name is counted,
     * appended to mpicString and loaded as the next thumbnail. Every success response dismisses
     * the dialog and shows the server message.
     */
    private void upLoadPic() {
        progressDialogShowMessage("正在上传图片");
        KLog.e("123456");

        OkGo.post("https://app.example:8085/carmanage/upload/upload1.do").tag(this)
                .params("file", new File(filePath))
                .execute(new JsonCallback<LzyResponse<UpLoadPicBean.DataBean>>() {

                             @Override
                             public void onSuccess(LzyResponse<UpLoadPicBean.DataBean> responseData, Call call, Response response) {
                                 UpLoadPicBean.DataBean bean = responseData.data;
                                 if (responseData.code == 0) {
                                     // picnum is raised before updateheadPic because that method
                                     // uses the new count as the slot number; e.g. the first
                                     // success sets it to 1 and fills mImg1.
                                     picnum++;
                                     mpicString = mpicString + bean.getFileName() + ",";
                                     updateheadPic(bean.getFileName());
                                 } else if (responseData.code == 1) {
                                 }
                                 progressDialogDismiss();
                                 ToastUtil.showShort(responseData.message);
                             }


                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 // A failure leaves picnum and mpicString unchanged, so the same
                                 // slot can be retried.
                                 progressDialogDismiss();
                                 KLog.e(String.valueOf(response) + e);
                             }
                         }
                );

    }

    /**
     * picnum values 1 to 3 select mImg1 to mImg3; any other value loads nothing.
     */
    private void updateheadPic(String picurl) {
        switch (picnum) {
            case 1:
                Glide.with(this)
                        .load(picurl)
                        .fitCenter()
                        .into(mImg1);
                break;
            case 2:
                Glide.with(this)
                        .load(picurl)
                        .fitCenter()
                        .into(mImg2);
                break;
            case 3:
                Glide.with(this)
                        .load(picurl)
                        .fitCenter()
                        .into(mImg3);
                break;
        }
    }

    /**
     * The single View parameter fits an XML onClick handler. The form is sent without local
     * checks, and only response code 0 closes the screen.
     */
    public void upapprasie(View view) {
        OkGo.post("https://app.example:8085/carmanage/api/order/comment").tag(this)
                .params("commentContent", mEdtext.getText().toString())
                .params("commentImage", mpicString)
                .params("commentRating", (int) rate)
                .params("shopId", shopid)
                .params("carownerId", userBean.getId())
                .params("orderid", orderid)
                .params("mannerId",myadapternew.getIdlist())
                .execute(new midavo.car.net.JsonCallback<midavo.car.net.LzyResponse<midavo.car.bean.TagBean>>() {

                             @Override
                             public void onSuccess(midavo.car.net.LzyResponse<midavo.car.bean.TagBean> responseData, Call call, Response response) {
                                 TagBean data = responseData.data;
                                 if (responseData != null && responseData.code == 0) {
                                     ToastUtil.showShort("评论成功");
                                     finish();
                                 } else {
                                     ToastUtil.showShort("评论失败,请稍后再试...");
                                 }
                             }

                             @Override
                             public void onError(Call call, Response response, Exception e) {
                                 super.onError(call, response, e);
                                 ToastUtil.showShort("评论失败,请稍后再试...");
                             }
                         }
                );


    }
}
