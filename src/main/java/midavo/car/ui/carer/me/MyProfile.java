/*
 * Shows the signed-in car owner's profile and lets them edit the nickname, gender and avatar. Each
 * edit goes to the same updateUser.do endpoint with the user id and one changed field. onResume
 * reloads the whole profile every time the screen comes forward, so the nickname, gender, phone
 * and circular avatar refresh after returning from another screen. An avatar change runs as a
 * chain of activity results: camera or gallery, then the system crop activity, then saving the
 * cropped bitmap to filePath, uploading that file, and storing the returned file name as headurl.
 */
package midavo.car.ui.carer.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import midavo.car.R;
import midavo.car.base.BaseActivity;
import midavo.car.bean.ChangeNameBean;
import midavo.car.bean.ProfileBean;
import midavo.car.bean.UpLoadPicBean;
import midavo.car.net.JsonCallback;
import midavo.car.net.LzyResponse;
import midavo.car.utils.BitmapUtil;
import midavo.car.utils.ToastUtil;

/**
 * 个人资料
 */

public class MyProfile extends BaseActivity {
    private ImageView mHeadPic;
    private TextView mNickname, mSex, mPhonenum;
    /**
     * Request codes let onActivityResult tell the camera, gallery and crop results apart, so the
     * three values must stay distinct.
     */
    private static final int REQUESTCODE_TAKEPHOTO = 1;// 拍照
    private static final int REQUESTCODE_PICK = 2; // 相册选图
    private static final int REQUESTCODE_CUTTING = 3;
    /**
     * The camera writes its photo to this same temp.jpg through EXTRA_OUTPUT. setPicToView then
     * overwrites it with the cropped bitmap, and upLoadPic sends it.
     */
    String filePath = Environment.getExternalStorageDirectory() + "/temp.jpg";
    /**
     * sex holds "0" or "1" from changeSex, and name holds the nickname typed in changepas. The
     * request callbacks read them back to update the labels, so they carry the pending value from
     * the dialog to the server reply.
     */
    String sex = "0", name = "", phonenum = "", pass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        titleBar.InititleView(findViewById(R.id.root));
        titleBar.setTitle("个人资料");
        titleBar.setLeftResource(R.drawable.ease_back);
        titleBar.setBackClickListener();
        // These views are written by onResume's response callback and by the update callbacks
        // further down.
        mHeadPic = findViewById(R.id.headPic);
        mNickname = findViewById(R.id.nickname);
        mSex = findViewById((R.id.sex));
        mPhonenum = findViewById(R.id.phonenum);

    }

    @Override
    public void initData() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initData fetches the profile again on every return to the
        // foreground, for example after ChangeNameActivity closes.
        progressDialogShowMessage("正在获取个人信息");
        OkGo.post("https://app.carservice.example:8085/carmanage/api/CarOwner/userProfile")
                .tag(this)
                .params("id", userBean.getId())
                .execute(new JsonCallback<LzyResponse<ProfileBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ProfileBean.DataBean> responseData, Call call, okhttp3.Response response) {
                        // bean is used only when code is 0; on any other code the views keep their
                        // previous text and only the dialog is closed.
                        ProfileBean.DataBean bean = responseData.data;
                        if (responseData.code == 0) {
                            // asBitmap makes Glide hand a Bitmap to BitmapImageViewTarget, whose
                            // setResource is overridden to wrap it in a circular
                            // RoundedBitmapDrawable. Placeholder and error both show the default
                            // avatar, so a failing headurl still leaves a picture.
                            Glide.with(MyProfile.this)
                                    .load(bean.getHeadurl())
                                    .asBitmap() //必须
                                    .centerCrop()
                                    .placeholder(R.drawable.em_default_avatar)
                                    .error(R.drawable.em_default_avatar)
                                    .into(new BitmapImageViewTarget(mHeadPic) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            mHeadPic.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                            mNickname.setText(bean.getNickname());
                            // Gender is turned into a string so setSex can compare it with "0": 0
                            // shows 男 and any other value shows 女.
                            setSex(String.valueOf(bean.getGender()));
                            mPhonenum.setText(String.valueOf(bean.getPhoneNumber()));
                        }
                        // The dialog is dismissed after the code check, so it closes on both zero
                        // and non-zero codes.
                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                    }
                });
    }

    /*
     * 弹框输入新昵称
     * */
    public void changepas(View v) {
        // The EditText is captured by the positive button listener. Its background is removed so
        // it sits plainly inside the dialog.
        final EditText ed1 = new EditText(this);
        ed1.setBackground(null);
        AlertDialog.Builder ad = new AlertDialog.Builder(MyProfile.this)
                .setTitle("请昵称").setIcon(android.R.drawable.ic_dialog_info)
                .setView(ed1)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Whatever was typed, including an empty string, becomes name and is sent
                        // as the new nickname.
                        name = ed1.getText().toString();
                        updateRemoteNick();
                    }
                })
                .setNegativeButton("取消", null);
        ad.show();
    }

    /**
     * 跳转到更换昵称页面
     *
     * @param v
     */
    public void changeName(View v) {
        // Changes made in ChangeNameActivity reach this screen only through onResume's reload.
        Intent it = new Intent(MyProfile.this, ChangeNameActivity.class);
        startActivity(it);
    }

    /**
     * 修改昵称到远程
     */
    private void updateRemoteNick() {
        // Sends only id and nickname. On code 0 the label is set from the local field name, not
        // from the reply.
        progressDialogShowMessage("正在修改昵称...");
        OkGo.get("https://app.carservice.example:8085/carmanage/api/CarOwner/updateUser.do")
                .tag(this)
                .params("id", userBean.getId())
                .params("nickname", name)
                .execute(new JsonCallback<LzyResponse<ChangeNameBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ChangeNameBean.DataBean> responseData, Call call, okhttp3.Response response) {
                        ChangeNameBean.DataBean data = responseData.data;
                        if (responseData.code == 0) {
                            mNickname.setText(name);
                        } else if (responseData.code == 1) {

                        }
                        // The server message is toasted for every code, success or not.
                        ToastUtil.showShort(responseData.message);
                        progressDialogDismiss();
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        // On a network or parse error the label is left unchanged, and the details
                        // go only to standard output.
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });
    }

    /**
     * 更改性别
     *
     * @param view
     */
    public void changeSex(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into strarr: 0 (男) maps to "0" and 1 (女) to "1". This matches
                // setSex, so the label after success agrees with what onResume would show.
                if (which == 0) {
                    sex = "0";
                } else {
                    sex = "1";
                }
                // The request is sent even when the chosen gender equals the current one.
                updateSex();
            }
        });
        builder.show();
    }

    /**
     * 修改性别
     */
    private void updateSex() {
        progressDialogShowMessage("正在修改性别...");
        // Sends id and sex. On code 0 the label is redrawn from the field sex, then the dialog
        // closes and the server message is toasted.
        OkGo.get("https://app.carservice.example:8085/carmanage/api/CarOwner/updateUser.do")
                .tag(this)
                .params("id", userBean.getId())
                .params("sex", sex)
                .execute(new JsonCallback<LzyResponse<ChangeNameBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ChangeNameBean.DataBean> responseData, Call call, okhttp3.Response response) {
                        ChangeNameBean.DataBean data = responseData.data;
                        if (responseData.code == 0) {
                            setSex(sex);
                        } else if (responseData.code == 1) {

                        }
                        progressDialogDismiss();
                        ToastUtil.showShort(responseData.message);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });
    }

    /**
     * 设置性别
     *
     * @param sexstr
     */
    private void setSex(String sexstr) {
        // Only "0" shows 男; "1" or any other string shows 女. The argument is never null here,
        // because callers pass String.valueOf output or the field sex, which only ever holds "0"
        // or "1".
        if (sexstr.equals("0"))
            mSex.setText("男");
        else {
            mSex.setText("女");
        }
    }

    /**
     * 开始选择图片
     *
     * @param v
     */
    public void changePic(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置标题和选项
        builder.setTitle(R.string.dl_title_upload_photo);
        // Option 0 starts the camera and option 1 the gallery picker.
        builder.setItems(new String[]{getString(R.string.dl_msg_take_photo), getString(R.string.dl_msg_local_upload)}, new DialogInterface
                .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera saves the full photo straight to temp.jpg, the same
                                // path as filePath. onActivityResult therefore reads the file and
                                // ignores the returned Intent for this case.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                startActivityForResult(intent, REQUESTCODE_TAKEPHOTO);
                                break;
                            case 1:
                                Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(pickIntent, REQUESTCODE_PICK);
                                break;
                        }
                    }
                }

        );
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result feeds the next step: the camera and gallery results go to startPhotoZoom,
        // and the crop result goes to setPicToView.
        switch (requestCode) {
            case REQUESTCODE_TAKEPHOTO:
                File picture = new File(filePath);
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(picture));
                } else {
                    // A cancelled camera returns early and skips super.onActivityResult.
                    return;
                }
                break;
            case REQUESTCODE_PICK:
                // Only the gallery case needs the URI in the result Intent; a missing one means
                // nothing was picked.
                if (data == null || data.getData() == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case REQUESTCODE_CUTTING:
                // The crop case does not check resultCode; any non-null data is passed on.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the crop activity for a 1:1 crop scaled to 300 by 300. With return-data, the bitmap
     * comes back in the result extras under "data" instead of in a file, and setPicToView reads
     * that key. The small output size keeps the bitmap light enough to travel inside an Intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * With no extras, nothing is saved or uploaded.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The cropped bitmap overwrites filePath, so the upload sends the cropped image, not
            // the raw camera photo. upLoadPic runs only after this save returns.
            BitmapUtil.saveCroppedImage(photo, filePath);
            upLoadPic();
        }
    }

    public void changePhoneNum(View v) {
    }

    private void updatePhoneNum(String num) {
    }


    /**
     * 上传图片
     */
    private void upLoadPic() {
        progressDialogShowMessage("正在上传图片");
        KLog.e("123456");
        // Posts the file at filePath as the file parameter. On code 0 the file name in the reply
        // is passed to updateheadPic.
        OkGo.post("https://app.carservice.example:8085/carmanage/upload/upload1.do")
                .tag(this)
                .params("file", new File(filePath))
                .execute(new JsonCallback<LzyResponse<UpLoadPicBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<UpLoadPicBean.DataBean> responseData, Call call, okhttp3.Response response) {
                        UpLoadPicBean.DataBean bean=responseData.data;
                        if (responseData.code == 0) {
                            updateheadPic(bean.getFileName());
                        } else if (responseData.code == 1) {

                        }
                        progressDialogDismiss();
                        ToastUtil.showShort(responseData.message);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        progressDialogDismiss();
                        // On error the avatar and headurl are left as they were, and the details
                        // are logged.
                        KLog.e(String.valueOf(response) + e.toString());
                    }
                });
    }

    /**
     * 更新上传的头像
     *
     * @param picurl
     */
    private void updateheadPic(String picurl) {
        // Saves the uploaded file name as the user's headurl. The avatar is reloaded from picurl
        // immediately below, without waiting for this reply. A failed save shows only in standard
        // output and in the next onResume reload.
        OkGo.get("https://app.carservice.example:8085/carmanage/api/CarOwner/updateUser.do")
                .tag(this)
                .params("id", userBean.getId())
                .params("headurl", picurl)
                .execute(new JsonCallback<LzyResponse<ChangeNameBean.DataBean>>() {
                    @Override
                    public void onSuccess(LzyResponse<ChangeNameBean.DataBean> responseData, Call call, okhttp3.Response response) {
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        System.out.println(String.valueOf(response) + e.toString());
                    }
                });
        // The avatar is drawn with the same circular wrapping as in onResume.
        Glide.with(this)
                .load(picurl)
                .asBitmap() //必须
                .centerCrop()
                .placeholder(R.drawable.em_default_avatar)
                .error(R.drawable.em_default_avatar)
                .into(new BitmapImageViewTarget(mHeadPic) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mHeadPic.setImageDrawable(circularBitmapDrawable);
                    }

                });
    }
}
