package com.syvatra.cowcare;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syvatra.R;
import com.syvatra.bean.TAppCowBodycs;
import com.syvatra.ui.ConditionActivity;
import com.syvatra.ui.ConditionListActivity;

public class ConditionJobTest extends CowcareTestCase {
	@Test
	public void explore() throws Exception {
		
		ConditionActivity c = open(R.id.cow_score, ConditionActivity.class);
		System.out.println("date " + ((TextView) c.findViewById(R.id.judgeDate)).getText());
		for (String n : new String[] {"1001", "1002"}) {
			cow(c, R.id.cowNum, n);
			System.out.println("taici " + ((TextView) c.findViewById(R.id.taici)).getText());
			type(c, R.id.Score, "5.5");
			System.out.println("score " + ((TextView) c.findViewById(R.id.Score)).getText());
			type(c, R.id.Score, "3.125");
			System.out.println("score " + ((TextView) c.findViewById(R.id.Score)).getText());
			pick(c, R.id.executor, 0);
			c.findViewById(R.id.save_departure).performClick();
			System.out.println("toast " + ShadowToast.getTextOfLatestToast());
			answer(DialogInterface.BUTTON_NEGATIVE);
			answer(DialogInterface.BUTTON_POSITIVE);
		}
		System.out.println(JSON.toJSONString(db().findAll(TAppCowBodycs.class)));
		ConditionListActivity list = Robolectric.buildActivity(ConditionListActivity.class).setup().get();
		ExpandableListView lv = (ExpandableListView) list.findViewById(R.id.exListView);
		System.out.println("rows " + lv.getCount() + " vis " + lv.getVisibility());
		for (int i = 0; i < lv.getCount(); i++)
			System.out.println(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.check_item_text)).getText());
		list.findViewById(R.id.all_chekbox).performClick();
		list.findViewById(R.id.tv_go_to_pay).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> { try { return db().findAll(com.lidroid.xutils.db.sqlite.Selector.from(TAppCowBodycs.class).where("data_state", "=", "0")).isEmpty(); } catch (Exception e) { return false; } });
		waitFor(() -> lv.getVisibility() != 0);
		System.out.println(JSON.toJSONString(db().findAll(TAppCowBodycs.class)));
		System.out.println("rows " + lv.getCount() + " vis " + lv.getVisibility());
		for (int i = 0; i < lv.getCount(); i++)
			System.out.println(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.check_item_text)).getText());
		list.findViewById(R.id.tv_go_to_pay).performClick();
		System.out.println("toast " + ShadowToast.getTextOfLatestToast()+" alert "+org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		System.out.println("spinner " + ((android.widget.Spinner) list.findViewById(R.id.spinnerState)).getSelectedItem());
	}
}
