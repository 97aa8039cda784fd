/*
 * Robolectric walk-throughs of the cow registration form and its list. registerEditDelete saves
 * three cows through one CowaddActivity, edits the second from the list, deletes the first and
 * third, and checks that the list still maps a ticked row to the remaining cow.
 * theSearchedCowIsTheOneEdited checks that after a search, the ticked row opens the matching cow
 * in the form.
 */
package com.syvatra.records;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.DbUtils;
import com.syvatra.FarmTestCase;
import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.news.PullDownView;
import com.syvatra.ui.CowaddActivity;
import com.syvatra.ui.CowaddListActivity;

/** 牛只登记: three cows registered, one edited from the list, the first and third ticked and deleted. */
public class CowRegistrationJobTest extends FarmTestCase {
	@Test
	public void registerEditDelete() throws Exception {
		signInAndDownload();
		DbUtils db = db();
		// Cleared so that only the three cows registered below are in the table.
		db.deleteAll(CowRecord.class);
		CowaddActivity add = Robolectric.buildActivity(CowaddActivity.class).setup().get();
		// The same form instance is refilled and saved three times, each value overwriting the one
		// before.
		for (String n : new String[] { "3001", "3002", "3003" }) {
			((EditText) add.findViewById(R.id.cowNum)).setText(n);
			((EditText) add.findViewById(R.id.cowid)).setText("N" + n);
			((EditText) add.findViewById(R.id.bornDate)).setText("2025-02-01");
			// Born-way choice 1 later reads back as 助产 and ends up in the record's
			// calving_coefficient, as the assertion below shows.
			pick(add, R.id.bornWay, 1);
			pick(add, R.id.barGroup, 0);
			pick(add, R.id.operater, 0);
			add.findViewById(R.id.save_departure).performClick();
		}
		CowaddListActivity list = Robolectric.buildActivity(CowaddListActivity.class).setup().get();
		ListView rows = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// The list fills asynchronously, so the test waits for the adapter count before touching
		// rows.
		waitFor(() -> rows.getAdapter().getCount() == 5);
		// Row 2 is cow 3002, the one the edit form opens with cowid N3002.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.cbCheckBox).performClick();
		list.findViewById(R.id.modify).performClick();
		CowaddActivity edit = next(list, CowaddActivity.class);
		assertEquals("N3002 助产", ((EditText) edit.findViewById(R.id.cowid)).getText() + " " + ((EditText) edit.findViewById(R.id.bornWay)).getText());
		((EditText) edit.findViewById(R.id.cowNum)).setText("3012");
		edit.findViewById(R.id.save_departure).performClick();

		// Clicking row 2 again unticks it, leaving rows 1 and 3 (cows 3001 and 3003) ticked for
		// deletion.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.cbCheckBox).performClick();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.cbCheckBox).performClick();
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.cbCheckBox).performClick();
		list.findViewById(R.id.btnDelete).performClick();
		answer(AlertDialog.BUTTON_POSITIVE);
		List<CowRecord> left = db.findAll(CowRecord.class);
		// One record is left: the edited cow, now 3012, still N3002, with its born way in
		// calving_coefficient.
		assertEquals("1 3012 N3002 助产", left.size() + " " + left.get(0).getCow_num() + " " + left.get(0).getSyvaTraId() + " " + left.get(0).getCalving_coefficient());
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.cbCheckBox).performClick();
		list.findViewById(R.id.modify).performClick(); // rows were deleted since the list opened
		assertEquals("3012", ((EditText) next(list, CowaddActivity.class).findViewById(R.id.cowNum)).getText().toString());
	}

	@Test
	public void theSearchedCowIsTheOneEdited() throws Exception {
		signInAndDownload();
		CowaddListActivity list = Robolectric.buildActivity(CowaddListActivity.class).setup().get();
		ListView rows = ((PullDownView) list.findViewById(R.id.pull_down_view)).getListView();
		// Seven rows after the standard download; the search below narrows them to three.
		waitFor(() -> rows.getAdapter().getCount() == 7);
		type(list, R.id.search_cattle, "1006");
		list.findViewById(R.id.button_search).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 3);
		// Row 1 of the filtered list must open cow 1006, not the cow that sat at that position
		// before the search.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.cbCheckBox).performClick();
		list.findViewById(R.id.modify).performClick();
		assertEquals("1006", ((EditText) next(list, CowaddActivity.class).findViewById(R.id.cowNum)).getText().toString());
	}
}
