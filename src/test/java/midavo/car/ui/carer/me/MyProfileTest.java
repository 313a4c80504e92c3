/*
 * Drives the profile screen reached from settings, and provides openSettings and clickRow to the
 * other tests of this package. The tests edit the nickname in an input dialog and the sex in a
 * list dialog, then reopen the profile to see the values kept. They also change the head picture
 * through the pick intent and then the crop intent, faking each result with Robolectric's activity
 * shadow. The last test checks that the camera option writes to the profile's filePath, and that
 * cancelling either step starts nothing and shows no toast.
 */
package midavo.car.ui.carer.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import midavo.car.AppTestCase;
import midavo.car.MainActivity;
import midavo.car.R;

public class MyProfileTest extends AppTestCase {

    /** The Me tab's setting icon, then the settings screen it opens. */
    static MySettingActivity openSettings(MainActivity main) {
        // The settings icon is the left image of the Me tab's title bar.
        meTab(main).findViewById(R.id.iv_title_left).performClick();
        return next(main, MySettingActivity.class);
    }

    /** Clicks the row that holds the text, as a user finds it on the screen. */
    static void clickRow(Activity screen, String text) {
        // The search covers the whole window from its decor view and needs an exact text match.
        // The parent is the view clicked, so the label is expected to sit directly inside the
        // clickable row.
        View label = find(screen.getWindow().getDecorView(),
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        ((View) label.getParent()).performClick();
    }

    private static MyProfile openProfile(MySettingActivity settings) {
        clickRow(settings, "个人资料");
        MyProfile profile = next(settings, MyProfile.class);
        // A non-empty phone number is the sign the profile has loaded. Only then are the other
        // fields read.
        waitFor("the profile", () -> text(profile, R.id.phonenum).length() > 0);
        return profile;
    }

    private static AlertDialog dialog() {
        // Only the newest dialog is taken, so callers open it just before calling. The cast fails
        // if that dialog is not a support AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void nicknameAndSexChangeOnScreenAndOnTheServer() {
        MySettingActivity settings = openSettings(logIn("13800000001", "123456"));
        MyProfile profile = openProfile(settings);
        assertEquals("张先生", text(profile, R.id.nickname));
        assertEquals("男", text(profile, R.id.sex));
        assertEquals("13800000001", text(profile, R.id.phonenum));

        // The empty nickname goes first, and saving it leaves the old name shown. The second pass
        // sets a new name, which the reopened profile below must show.
        for (String nickname : new String[]{"", "老张"}) {
            clickRow(profile, "昵称");
            ((EditText) find(dialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText(nickname);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The progress dialog closing marks the server's reply, so the nickname is compared
            // only after it closes.
            waitFor("the server's answer", () -> !profile.progressDialog.isShowing());
            assertEquals(nickname.isEmpty() ? "张先生" : nickname, text(profile, R.id.nickname));
        }

        clickRow(profile, "性别");
        // Position 1 of the sex list is picked, and the test expects it to show the female option.
        dialog().getListView().performItemClick(null, 1, 1);
        waitFor("the new sex", () -> text(profile, R.id.sex).equals("女"));

        // Finishing and reopening from settings makes a new profile load, so the values checked
        // come from a fresh screen, not the old views.
        profile.finish();
        MyProfile again = openProfile(settings);
        assertEquals("老张", text(again, R.id.nickname));
        assertEquals("女", text(again, R.id.sex));
    }

    @Test
    public void aPickedAndCroppedPictureIsSavedUploadedAndShown() {
        MySettingActivity settings = openSettings(logIn("13800000002", "654321"));
        MyProfile profile = openProfile(settings);
        ImageView head = (ImageView) profile.findViewById(R.id.headPic);
        // The old drawable is kept only once the stored picture shows, so the uploaded one can
        // later be told apart by identity.
        waitFor("the stored picture", () -> head.getDrawable() instanceof RoundedBitmapDrawable);
        Drawable stored = head.getDrawable();
        clickRow(profile, "头像");
        // Item 1 of the picture dialog starts the gallery pick. Item 0, used in the last test,
        // starts the camera.
        dialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The faked result goes straight to the profile, which answers the pick by starting a crop
        // intent.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop hands back a 300 by 300 bitmap in the data extra. The test then expects an
        // upload toast and a non-empty file at filePath.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertEquals("上传成功", waitForToast());
        assertTrue(new File(profile.filePath).length() > 0);
        waitFor("the uploaded picture", () -> head.getDrawable() instanceof RoundedBitmapDrawable && head.getDrawable() != stored);
        // Robolectric's bitmap description works as a fingerprint, so the reopened profile must
        // show a picture made the same way.
        String uploaded = picture(head);

        profile.finish();
        ImageView again = (ImageView) openProfile(settings).findViewById(R.id.headPic);
        waitFor("the uploaded picture again", () -> again.getDrawable() instanceof RoundedBitmapDrawable
                && picture(again).equals(uploaded));
    }

    /** How the shown picture was made: its source's size, scaling and format. */
    private static String picture(ImageView view) {
        return shadowOf(((RoundedBitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }

    @Test
    public void theCameraIsOfferedTooAndACancelledPickOrCropChangesNothing() {
        MyProfile profile = openProfile(openSettings(logIn("13800000001", "123456")));
        clickRow(profile, "头像");
        dialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(profile.filePath, photo.getPath());
        // The camera result carries no data intent. The crop that follows must point at the same
        // output URI the camera was given.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals(photo, crop.getData());
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);

        clickRow(profile, "头像");
        dialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // After both cancels no further intent is started, and even after 300 ms of settling no
        // toast appears.
        assertNull(shadowOf(profile).getNextStartedActivity());
        settle(300);
        assertNull(ShadowToast.getLatestToast());
    }
}
