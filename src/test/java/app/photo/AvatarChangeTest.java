/*
 * Exercises the avatar flow end to end. The profile screen opens the photo chooser for a result,
 * and the chooser opens the gallery and then the cropper. Each result is fed back by hand with
 * receiveResult, because Robolectric does not run the other activity. Each test first copies a
 * bundled PNG to fake external storage, so the gallery and camera return a real file. The asked
 * helper waits for the next for-result start, and the last test checks that a chooser restored
 * from saved state still sends a camera result to the cropper.
 */
package app.photo;

import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.CropImageActivity;
import com.zalvodex.guorentong.myapplication.mine.PersonInfoActivity;
import com.zalvodex.guorentong.myapplication.mine.PickAblumDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.SelectPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PortraitPicker;

import java.io.File;
import java.nio.file.Files;

/** Changing my avatar: a gallery picture, cropped to a square, uploaded; the profile then shows the new one. */
@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {
    /** The next screen the activity opened for a result (plain starts left out). */
    private static ShadowActivity.IntentForResult asked(Activity from) throws InterruptedException {
        // Starts can be triggered from background work, so the helper polls until one is queued.
        waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Activity.startActivity goes through startActivityForResult with code -1, so plain starts
        // appear in this queue too; the recursion skips each of them.
        return next.requestCode < 0 ? asked(from) : next;
    }

    @Test
    public void aPickedPictureIsCroppedUploadedAndShown() throws Exception {
        backend.BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        // Mounted storage and granted storage permissions let the chooser read the picture without
        // a permission dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picture.png");
        picture.getParentFile().mkdirs();
        // A real PNG file, so the cropper can decode it; Files.copy without a replace option fails
        // if the target exists, which is why each test uses its own file name.
        Files.copy(new File("src/main/assets/backend/files/picture.png").toPath(), picture.toPath());

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Launcher.start only records an intent on mine; the profile screen is then built from
        // that intent.
        PersonInfoActivity.Launcher.start(mine);
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        Thread.sleep(900); // taps are taken 800 ms apart
        info.findViewById(R.id.clAvatar).performClick();
        // select is kept so that the chooser's final answer can be delivered back to the profile
        // at the end.
        ShadowActivity.IntentForResult select = asked(info);
        SelectPhotoActivity chooser = Robolectric.buildActivity(SelectPhotoActivity.class, select.intent).setup().get();
        chooser.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult gallery = asked(chooser);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Plays the gallery's part: RESULT_OK with the file URI as data.
        shadowOf(chooser).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The chooser answers the picked picture by opening the cropper for a result.
        ShadowActivity.IntentForResult crop = asked(chooser);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Thread.sleep(900);
        cropper.findViewById(R.id.btn_crop_save).performClick();
        // Waiting until the cropper is finishing ensures its result code and intent are set before
        // they are read.
        waitFor(cropper::isFinishing);
        // Passes the cropper's result back to the chooser, which is expected to finish with it.
        shadowOf(chooser).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(chooser.isFinishing());

        // The chooser's result reaches the profile, which uploads the cropped picture.
        shadowOf(info).receiveResult(select.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The stored logo becomes a PNG data URI only once the upload's answer has been saved.
        waitFor(() -> User.getInstance().getLogoImage(info).startsWith("data:image/png;base64,")); // the backend's new logo
        assertEquals(info.getString(R.string.mine_pic_success), ShadowToast.getTextOfLatestToast());
    }

    /** The album dialog: its picker opens the gallery and the crop from the dialog, so their results reach it and it closes. */
    @Test
    public void theAlbumDialogGetsThePictureAndTheCrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/album.png");
        picture.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/backend/files/picture.png").toPath(), picture.toPath());

        // A fragment's for-result starts are recorded on its host activity, so the host is where
        // they are awaited and answered.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickAblumDialogFragment dialog = PickAblumDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "pick");
        // show commits the dialog asynchronously; idling the main looper attaches it and creates
        // its views before tvFromAlbum is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.tvFromAlbum.performClick();
        ShadowActivity.IntentForResult gallery = asked(host);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = asked(host);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Save is pressed only after the picture has been decoded into the image view, so the crop
        // has a bitmap to cut.
        waitFor(() -> ((ImageView) cropper.findViewById(R.id.src_img)).getDrawable() != null); // the picture is loaded
        Thread.sleep(900);
        cropper.findViewById(R.id.btn_crop_save).performClick();
        waitFor(cropper::isFinishing);
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> !dialog.isAdded()); // closed by the picked portrait
    }

    /** A camera photo that comes back to a chooser rebuilt from its saved state (the process was killed) is cropped. */
    @Test
    public void aCameraPhotoAfterTheChooserWasRebuiltIsCropped() throws Exception {
        // Only the camera result path is exercised, so no backend or permission grant is set up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/camera.jpg");
        photo.getParentFile().mkdirs();
        Files.copy(new File("src/main/assets/backend/files/picture.png").toPath(), photo.toPath());
        Bundle saved = new Bundle();
        // The saved state holds only the photo URI, under the photoUri key from which the chooser
        // is expected to restore its camera target.
        saved.putString("photoUri", Uri.fromFile(photo).toString());

        // setup(saved) runs onCreate with this bundle, as after the process was killed while the
        // camera was open.
        SelectPhotoActivity chooser = Robolectric.buildActivity(SelectPhotoActivity.class).setup(saved).get();
        // The camera result carries an empty intent, so the photo location can only come from the
        // restored URI.
        shadowOf(chooser).callOnActivityResult(PortraitPicker.CAMERA_REQUEST, Activity.RESULT_OK, new Intent());
        // The first for-result start after the camera result must be the cropper.
        assertEquals(CropImageActivity.class.getName(), asked(chooser).intent.getComponent().getClassName());
    }
}
