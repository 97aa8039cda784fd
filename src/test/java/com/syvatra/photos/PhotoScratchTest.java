package com.syvatra.photos;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.MatingLog;
import com.syvatra.photo.view.PublishActivity;
import com.syvatra.ui.MainActivity;

public class PhotoScratchTest extends FarmTestCase {
	static void shoot(PublishActivity p, String cow, int button) throws Exception {
		((EditText) p.findViewById(R.id.cowNumss)).setText(cow);
		p.findViewById(button).performClick();
		Intent capture = shadowOf(p).getNextStartedActivityForResult().intent;
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(img, "jpg", new File(out.getPath()));
		shadowOf(p).receiveResult(capture, Activity.RESULT_OK, null);
	}

	@Test
	public void run() throws Exception {
		signInAndDownload();
		DbUtils db = DbUtils.create(org.robolectric.RuntimeEnvironment.getApplication());
		CowRecord local = new CowRecord();
		local.setCow_num("3009");
		local.setIsActived("0");
		db.save(local);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.cow_photo).performClick();
		PublishActivity p = next(main, PublishActivity.class);
		shoot(p, "1001", R.id.photo_left);
		System.out.println("T " + ShadowToast.getTextOfLatestToast());
		shoot(p, "1001", R.id.photo_mid);
		shoot(p, "1001", R.id.photo_right);
		shoot(p, "1002", R.id.photo_right);
		shoot(p, "3009", R.id.photo_left);
		for (CowRecord r : (List<CowRecord>) db.findAll(Selector.from(CowRecord.class).where("pic_state", "=", "0")))
			System.out.println("DB " + r.getCow_num() + " " + r.getPhotoLeft() + " " + r.getPhotoMid() + " " + r.getPhotoRight());
		ShadowToast.reset();
		main.findViewById(R.id.app_data_upload).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		System.out.println("T " + ShadowToast.getTextOfLatestToast());
		for (CowRecord r : (List<CowRecord>) db.findAll(Selector.from(CowRecord.class).where("photoLeft", "!=", null)))
			System.out.println("DB " + r.getCow_num() + " " + r.getPicState());
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://cowfarm.example:8090/s/downloadCowRecord?tenantId=T001&userid=u01").openConnection();
		for (Object o : JSON.parseArray(new String(c.getInputStream().readAllBytes(), "UTF-8"))) {
			com.alibaba.fastjson.JSONObject j = (com.alibaba.fastjson.JSONObject) o;
			if (j.containsKey("photoLeft") || j.containsKey("photoRight") || j.containsKey("photoMid")) System.out.println("SRV " + j.get("cow_num") + " L=" + j.get("photoLeft") + " M=" + j.get("photoMid") + " R=" + j.get("photoRight"));
		}
		System.out.println("LOG " + JSON.toJSONString(db.findAll(MatingLog.class)));
		for (String w : new String[] { "C001", "C002" }) {
			com.syvatra.ui.CowRecordActivity rec = Robolectric.buildActivity(com.syvatra.ui.CowRecordActivity.class, new Intent().putExtra("wid", w)).setup().get();
			com.syvatra.ui.AnimTabsView tabs = (com.syvatra.ui.AnimTabsView) rec.findViewById(R.id.publiclisten_tab);
			tabs.getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			final com.syvatra.ui.CowRecordActivity r = rec;
			try { waitFor(() -> ((android.widget.ImageView) r.findViewById(R.id.beef_right)).getDrawable() != null && ((android.widget.ImageView) r.findViewById(R.id.beef_left)).getDrawable() != null&& ((android.widget.ImageView) r.findViewById(R.id.beef_head)).getDrawable() != null); } catch (AssertionError e) { System.out.println("TIMEOUT"); }
			for (int id : new int[] { R.id.beef_left, R.id.beef_head, R.id.beef_right }) {
				android.widget.ImageView iv = (android.widget.ImageView) rec.findViewById(id);
				android.graphics.drawable.Drawable d = iv.getDrawable();
				System.out.println("IMG " + w + " " + d + " " + (d == null ? "" : shadowOf(d).getCreatedFromResId()) + " " + (d instanceof android.graphics.drawable.BitmapDrawable ? shadowOf(((android.graphics.drawable.BitmapDrawable) d).getBitmap()).getDescription() : -1));
			}
		}
	}
}
