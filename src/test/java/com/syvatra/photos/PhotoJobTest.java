/*
 * Tests photo capture and upload per cow. shoot opens the photo screen from the shared
 * MainActivity, types the cow number and presses each requested button. For each press it answers
 * the ACTION_IMAGE_CAPTURE intent itself: it writes an 8x6 JPEG to the EXTRA_OUTPUT path and
 * returns RESULT_OK. uploadPhotos presses the main upload button and returns the toast text. In
 * the assertions a cow's picState reads 0 after shooting, 1 after a successful upload, and 2 when
 * its upload fails or is refused.
 */
package com.syvatra.photos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MatingLog;
import com.syvatra.photo.view.PublishActivity;
import com.syvatra.ui.AnimTabsView;
import com.syvatra.ui.CowRecordActivity;
import com.syvatra.ui.MainActivity;

/** 拍照 through the camera's intent (the test plays the camera), 照片上传 to servlet/cowphoto, a refused cow. */
public class PhotoJobTest extends FarmTestCase {
	/**
	 * Built fresh before each test and used by both shoot and uploadPhotos, so every click in a
	 * test lands on this one activity.
	 */
	MainActivity main;
	DbUtils db;

	@Before
	public void signInWithData() {
		signInAndDownload();
		db = db();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void takePhotos() throws Exception {
		shoot("1001", R.id.photo_left, R.id.photo_mid, R.id.photo_right);
		shoot("1002", R.id.photo_right);
		CowRecord cow = cowRecord("1002");
		// Only the right side was shot for 1002, so left and mid stay null. The file is named
		// after the cow number and side, and picState 0 means not yet uploaded.
		assertEquals("0 null null 1002_right.jpg", cow.getPicState() + " " + cow.getPhotoLeft() + " " + cow.getPhotoMid() + " " + new File(cow.getPhotoRight()).getName());
		// C002 is the wid that the upload URL in the next test pairs with cow 1002.
		CowRecordActivity record = Robolectric.buildActivity(CowRecordActivity.class, new Intent().putExtra("wid", "C002")).setup().get();
		((AnimTabsView) record.findViewById(R.id.publiclisten_tab)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ImageView left = (ImageView) record.findViewById(R.id.beef_left), right = (ImageView) record.findViewById(R.id.beef_right);
		// The images load asynchronously, so the test waits for both drawables. The left side,
		// with no photo, shows the default cow resource; the right photo arrives as a Picasso
		// drawable.
		waitFor(() -> left.getDrawable() != null && right.getDrawable() != null);
		assertEquals(R.drawable.cowdefault, shadowOf(left.getDrawable()).getCreatedFromResId());
		assertTrue(right.getDrawable().getClass().getName().endsWith("PicassoDrawable"));
	}

	@Test
	public void upload() throws Exception {
		shoot("1001", R.id.photo_left, R.id.photo_mid, R.id.photo_right);
		shoot("1002", R.id.photo_right);
		// Two cows had photos, so the toast counts 2.
		assertEquals("上传成功，总共上传2头牛照片", uploadPhotos());
		assertEquals("1 1", cowRecord("1001").getPicState() + " " + cowRecord("1002").getPicState());
		// Fetches the uploaded file back from the server under the cow's wid and expects it to be
		// byte-identical to the local file.
		HttpURLConnection c = (HttpURLConnection) new URL("http://cowfarm.example:8090/photos/C002/1002_right.jpg").openConnection();
		assertArrayEquals(Files.readAllBytes(new File(cowRecord("1002").getPhotoRight()).toPath()), c.getInputStream().readAllBytes());
	}

	@Test
	public void aCowWhosePhotoFileIsGoneHoldsBackNoOther() throws Exception {
		shoot("1001", R.id.photo_left);
		shoot("1002", R.id.photo_right);
		// Deleting 1001's only photo file makes that cow fail with state 2. 1002 is still uploaded
		// and is the only cow counted.
		new File(cowRecord("1001").getPhotoLeft()).delete();
		assertEquals("上传成功，总共上传1头牛照片", uploadPhotos());
		assertEquals("2 1", cowRecord("1001").getPicState() + " " + cowRecord("1002").getPicState());
	}

	@Test
	public void refusal() throws Exception {
		// This cow has only a number, which the server does not know.
		CowRecord unknown = new CowRecord();
		unknown.setCow_num("3009");
		db.save(unknown);
		shoot("3009", R.id.photo_left);
		// With no cow uploaded the toast reports no new photos. The refusal is logged as one
		// MatingLog entry of type 10, carrying the server's reason.
		assertEquals("没有最新照片", uploadPhotos());
		assertEquals("2", cowRecord("3009").getPicState());
		List<MatingLog> log = db.findAll(MatingLog.class);
		assertEquals("1 10 牛号3009不存在", log.size() + " " + log.get(0).getType() + " " + log.get(0).getReason());
	}

	/** Opens 拍照 from the work list and takes the cow's photos with the given buttons. */
	void shoot(String cowNum, int... buttons) throws Exception {
		// Each call starts a new PublishActivity from the work list, so photos for different cows
		// never share a screen.
		main.findViewById(R.id.cow_photo).performClick();
		PublishActivity publish = next(main, PublishActivity.class);
		((EditText) publish.findViewById(R.id.cowNumss)).setText(cowNum);
		for (int button : buttons) {
			publish.findViewById(button).performClick();
			// Each button press must start one activity for result. If none was started, this
			// returns null and the next line throws.
			Intent capture = shadowOf(publish).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
			Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Writes a real JPEG where the screen asked for one, as a camera app would, then
			// reports RESULT_OK with no data intent.
			ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
			shadowOf(publish).receiveResult(capture, Activity.RESULT_OK, null);
		}
	}

	String uploadPhotos() {
		// Resetting first keeps a toast from an earlier step from satisfying the wait.
		ShadowToast.reset();
		main.findViewById(R.id.app_data_upload).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
