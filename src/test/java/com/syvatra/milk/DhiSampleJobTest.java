/*
 * Tests DHI milk-sample collection: a round of stalls on the new screen, correction and upload of
 * saved samples, and the older round screen. Each sample takes a cow number, a milk yield and a
 * barcode read through CaptureActivity. scan presses a scan button, types the code into that
 * screen's form and returns its result to the calling screen. saved reads rows back in stall
 * order, and line flattens each one so an assertion checks batch/stall, cow, milk, barcode and
 * upload state together.
 */
package com.syvatra.milk;

import static com.syvatra.milk.MilkYieldJobTest.idle;
import static com.syvatra.milk.MilkYieldJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.ui.DatamanagementActivity;
import com.syvatra.ui.TDHIMilkCollectActivity;
import com.syvatra.ui.TDHIMilkCollectEditActivity;
import com.syvatra.ui.TDHIMilkCollectListActivity;
import com.syvatra.ui.TDHIMilkCollectSettingActivity;
import com.syvatra.ui.TDHIMilkCollect_NewActivity;
import com.zxing.activity.CaptureActivity;

public class DhiSampleJobTest extends FarmTestCase {

	/** Opens the scanner stand-in from the button, types the code and hands its answer back. */
	private static void scan(Activity a, View button, String code) {
		button.performClick();
		// Only peeked, so next() can still open the same CaptureActivity; the request is kept to
		// pair the result with it.
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = next(a, CaptureActivity.class);
		// The form is the content view's first child, with the code field as child 0 and the
		// confirm button as child 1.
		ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
		((TextView) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		shadowOf(a).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	private static List<TMilkMachineCollection> saved() throws Exception {
		// Rows with an empty cow id are left out, and ordering by batch then place_no gives stall
		// order.
		return db().findAll(Selector.from(TMilkMachineCollection.class).where("fd_cow_id", "!=", "").orderBy("batch").orderBy("place_no"));
	}

	private static String line(TMilkMachineCollection m) {
		return m.getBatch() + "/" + m.getPlaceno() + " " + m.getFdcowid() + " " + m.getMilk() + " " + m.getCaiyangtiaoma() + " " + m.getUploadstate();
	}

	@Test
	public void aRoundOfStallsIsSaved() throws Exception {
		signInAndDownload();
		TDHIMilkCollect_NewActivity a = fromWorkList(R.id.dhimilkcolletct_list, TDHIMilkCollect_NewActivity.class);
		a.findViewById(R.id.titleRightButton).performClick();
		TDHIMilkCollectSettingActivity settings = next(a, TDHIMilkCollectSettingActivity.class);
		// The round is set to 3 stalls.
		type(settings, R.id.activity_loop_naiweishu, "3");
		settings.findViewById(R.id.activity_loop_setting).performClick();
		TDHIMilkCollect_NewActivity round = next(settings, TDHIMilkCollect_NewActivity.class);
		View scanButton = round.findViewById(R.id.bechoosed_caiyangtiaoma_button);
		type(round, R.id.bechoosed_niuhao, "1001");
		type(round, R.id.bechoosed_nailiang, "12.5");
		scan(round, scanButton, "S001");
		// Scanning stores stall 1 and moves on to stall 2.
		assertEquals("2", text(round, R.id.bechoosed_naiwei));
		type(round, R.id.bechoosed_niuhao, "9999");
		type(round, R.id.bechoosed_nailiang, "10");
		// S001 is already used this month, so it is refused and the stall stays at 2; S002 then
		// stores cow 9999 there.
		scan(round, scanButton, "S001");
		assertEquals("条形码当月已存在", ShadowToast.getTextOfLatestToast());
		scan(round, scanButton, "S002");
		type(round, R.id.bechoosed_niuhao, "1002");
		type(round, R.id.bechoosed_nailiang, "11");
		scan(round, scanButton, "S003");
		// The third scan stores stall 3 and reports that it was the last stall.
		assertEquals("已到最后一个奶位", ShadowToast.getTextOfLatestToast());
		round.findViewById(R.id.activity_loop_nexttime).performClick();
		// nexttime moves the stall counter on to 4, and Lasttime then shows stall 1's cow.
		assertEquals("4", text(round, R.id.bechoosed_naiwei));
		round.findViewById(R.id.activity_loop_Lasttime).performClick();
		assertEquals("1001", text(round, R.id.bechoosed_niuhao));
		List<TMilkMachineCollection> rows = saved();
		assertEquals(3, rows.size());
		assertEquals("1/1 1001 12.5 S001 1", line(rows.get(0)));
		// The unknown cow 9999 is stored as "9999(非)"; new samples have uploadstate 1 until sent.
		assertEquals("1/2 9999(非) 10.0 S002 1", line(rows.get(1)));
		assertEquals("1/3 1002 11.0 S003 1", line(rows.get(2)));

		// 数据管理 → 奶样采集 → browse by date
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView dmRows = (ListView) dm.findViewById(R.id.lv_ad_list);
		// Row 12 of 数据管理 is 奶样采集.
		dmRows.getAdapter().getView(12, null, dmRows).findViewById(R.id.fl_ad_select).performClick();
		TDHIMilkCollectListActivity list = next(dm, TDHIMilkCollectListActivity.class);
		type(list, R.id.dhimilkcollectlist_checkinDate, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		// The cow filter "100" matches 1001 and 1002 but not 9999(非), which gives the two rows.
		type(list, R.id.dhimilkcollectlist_query_cownum, "100");
		list.findViewById(R.id.dhimilkcollectlist_query_button).performClick();
		assertEquals(2, ((ListView) list.findViewById(R.id.dhimilkcollectlist_listview)).getAdapter().getCount());
	}

	@Test
	public void aSampleIsCorrectedAndUploaded() throws Exception {
		signInAndDownload();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		DbUtils db = db();
		db.save(new TMilkMachineCollection("F001", "1001", "", 1, "1", 12.5, "S001", now, 1, 1, "", 1));
		// The second sample has no barcode, which the correction below has to supply.
		db.save(new TMilkMachineCollection("F001", "9999(非)", "", 2, "1", 10.0, "", now, 1, 1, "", 1));
		DatamanagementActivity dm = Robolectric.buildActivity(DatamanagementActivity.class).setup().get();
		ListView dmRows = (ListView) dm.findViewById(R.id.lv_ad_list);
		dmRows.getAdapter().getView(12, null, dmRows).findViewById(R.id.fl_ad_edit).performClick();
		TDHIMilkCollectEditActivity edit = next(dm, TDHIMilkCollectEditActivity.class);
		type(edit, R.id.dhimilkcollectedit_checkinDate, now.substring(0, 10));
		pick(edit, R.id.dhimilkcollectedit_measurementOrder, 0);
		// The lookup uses the full stored cow id, "(非)" included.
		type(edit, R.id.dhimilkcollectedit_query_cownum, "9999(非)");
		edit.findViewById(R.id.dhimilkcollectedit_query_button).performClick();
		assertEquals("10.0", text(edit, R.id.dhimilkcollectedit_edit_nailiang));
		type(edit, R.id.dhimilkcollectedit_edit_cownum, "9998");
		edit.findViewById(R.id.dhimilkcollectedit_save_button).performClick();
		// Saving is checked in this order: unknown cow, then empty barcode, then a barcode used
		// this month, and only then a save.
		assertEquals("当前牛只不存在", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.dhimilkcollectedit_edit_cownum, "1003");
		edit.findViewById(R.id.dhimilkcollectedit_save_button).performClick();
		assertEquals("采样条码不能为空", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.dhimilkcollectedit_edit_caiyangtiaoma, "S001");
		edit.findViewById(R.id.dhimilkcollectedit_save_button).performClick();
		assertEquals("当前采样条码在该月已登记", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.dhimilkcollectedit_edit_caiyangtiaoma, "S002");
		edit.findViewById(R.id.dhimilkcollectedit_save_button).performClick();
		assertEquals("数据修改成功", ShadowToast.getTextOfLatestToast());
		// The correction keeps batch, stall and milk and replaces the cow and barcode.
		assertEquals("1/2 1003 10.0 S002 1", line(saved().get(1)));

		// uploaded from 数据管理's 奶样采集 row
		dmRows.getAdapter().getView(12, null, dmRows).findViewById(R.id.fl_ad_upload).performClick();
		waitFor(() -> "上报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The upload sets both samples to uploadstate 0.
		assertEquals("1/1 1001 12.5 S001 0", line(saved().get(0)));
		assertEquals("1/2 1003 10.0 S002 0", line(saved().get(1)));
	}

	@Test
	public void theOlderScreenSavesTheRound() throws Exception {
		signInAndDownload();
		TDHIMilkCollectActivity a = Robolectric.buildActivity(TDHIMilkCollectActivity.class).setup().get();
		// The older screen is set to 2 stalls.
		type(a, R.id.activity_loop_naiweishu, "2");
		a.findViewById(R.id.activity_loop_setting).performClick();
		ListView stalls = (ListView) a.findViewById(R.id.activity_loop_listview);
		View stall = stalls.getAdapter().getView(0, null, stalls);
		// Each stall field opens its own dialog, so the latest dialog is fetched again after each
		// click.
		stall.findViewById(R.id.listitem_mian_niuhao).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edit_niuhao_dialog_text)).setText("1001");
		d.findViewById(R.id.edit_niuhao_dialog_btn_save).performClick();
		stall.findViewById(R.id.listitem_mian_nailiang).performClick();
		d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.edit_nailiang_dialog_text)).setText("12.5");
		d.findViewById(R.id.edit_nailiang_dialog_btn_save).performClick();
		scan(a, stall.findViewById(R.id.listitem_mian_caiyangtiaomasaomiao), "T001");
		a.findViewById(R.id.activity_loop_nexttime).performClick();
		// Runs MilkYieldJobTest's idle after nexttime and before the database is read.
		idle();
		List<TMilkMachineCollection> rows = saved();
		// Only the filled stall comes back, since saved() leaves out rows with an empty cow id.
		assertEquals(1, rows.size());
		assertEquals("1/1 1001 12.5 T001 1", line(rows.get(0)));
	}
}
