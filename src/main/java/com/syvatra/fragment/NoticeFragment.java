/*
 * Home page farm summary. It reads the first CowFarmHead row from the local database and prints
 * labelled values in a scrolling TextView, redrawing whenever a NoticeEvent arrives.
 */
package com.syvatra.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvatra.base.BaseFragment;
import com.syvatra.bean.CowFarmHead;
import com.syvatra.eventbus.NoticeEvent;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

/**
 * 首页：牧场概况（MainFarmHeadActivity同步的CowFarmHead）
 */
public class NoticeFragment extends BaseFragment {
	/**
	 * Flat pairs: each even index is a CowFarmHead property name as fastjson names it, and the
	 * next odd index is its label. The length must stay even.
	 */
	private static final String[] NAMES = { "allCows", "存栏总数", "milkcow", "泌乳牛", "drycow", "干奶牛",
			"replacementcow", "后备牛", "dayAllMilk", "日总产", "dayMilk", "单产", "milkCream", "乳脂率",
			"milkProtein", "乳蛋白率", "somaticCell", "体细胞", "bacteria", "细菌数", "avgMilkDays", "平均泌乳天数",
			"matingRate", "配种率", "pregnancyRate", "受胎率", "pregRate", "怀孕率", "oestrusRate", "发情揭发率",
			"abortionRate", "流产率", "avgFirstMatingDays", "平均首配天数", "avgNonpregnantDays", "平均空怀天数",
			"avgCalvingDays", "平均产犊天数", "diseaseRate", "发病率", "mastitisRate", "乳房炎发病率",
			"hoofDiseaseRate", "蹄病发病率", "calfDiarrheaRate", "犊牛腹泻率" };
	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
		// its whole lifetime.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView view = new ScrollView(getActivity());
		tv = new TextView(getActivity());
		tv.setPadding(30, 30, 30, 30);
		tv.setTextSize(16);
		view.addView(tv);
		show();
		return view;
	}

	/**
	 * EventBus calls this on the main thread, where setting the text is allowed.
	 */
	public void onEventMainThread(NoticeEvent event) {
		show();
	}

	private void show() {
		CowFarmHead head = null;
		try {
			head = DbUtils.create(getActivity()).findFirst(Selector.from(CowFarmHead.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (head == null) {
			tv.setText("暂无牧场数据");
			return;
		}
		// Converting through fastjson lets the loop read fields by name instead of calling each
		// getter.
		JSONObject json = (JSONObject) JSON.toJSON(head);
		StringBuilder sb = new StringBuilder("牧场概况\n");
		for (int i = 0; i < NAMES.length; i += 2) {
			// Step 0 reads "allCows" and writes 存栏总数：value. A missing property writes nothing
			// after the colon.
			String value = json.getString(NAMES[i]);
			sb.append("\n").append(NAMES[i + 1]).append("：").append(value == null ? "" : value);
		}
		tv.setText(sb);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
