package com.syvatra.herdmove;

import static com.syvatra.herdmove.DepartureJobTest.answer;
import static com.syvatra.herdmove.DepartureJobTest.listWithTicked;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;
import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.Departure;
import com.syvatra.bean.MoveBar;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.DepartureListActivity;
import com.syvatra.ui.MoveBarListActivity;

public class ScratchListTest extends FarmTestCase {
	@Test
	public void scratch() throws Exception {
		signInAndDownload();
		DbUtils db = DbUtils.create(org.robolectric.RuntimeEnvironment.getApplication());
		for (int i = 0; i < 7; i++) {
			Departure d = new Departure(); d.setCowNum("100" + i); d.setLeaveWay("3"); d.setLeaveType("11"); d.setDataState("0"); db.save(d);
			MoveBar m = new MoveBar(); m.setCowNum("100" + i); m.setTurnHut("B02"); m.setDataState("0"); db.save(m);
		}
		DepartureListActivity l = listWithTicked(8, DepartureListActivity.class, 1);
		ListView lv = ((PullDownView) l.findViewById(R.id.pull_down_view)).getListView();
		System.out.println("DBG rows " + (lv.getAdapter().getCount() - 2));
		l.onMore();
		waitFor(() -> lv.getAdapter().getCount() - 2 == 7);
		System.out.println("DBG more rows " + (lv.getAdapter().getCount() - 2));
		l.findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		System.out.println("DBG after delete rows " + (lv.getAdapter().getCount() - 2) + " db " + count(db, Departure.class));
		((TextView) l.findViewById(R.id.search_cattle)).setText("1003");
		l.findViewById(R.id.button_search).performClick();
		waitFor(() -> lv.getAdapter().getCount() - 2 == 1);
		System.out.println("DBG search ok");
		MoveBarListActivity m = listWithTicked(9, MoveBarListActivity.class, 2);
		m.findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		System.out.println("DBG move db " + count(db, MoveBar.class));
		((TextView) m.findViewById(R.id.search_cattle)).setText("1005");
		m.findViewById(R.id.button_search).performClick();
		ListView mv = ((PullDownView) m.findViewById(R.id.pull_down_view)).getListView();
		waitFor(() -> mv.getAdapter().getCount() - 2 == 1);
		System.out.println("DBG move search ok");
	}
}
