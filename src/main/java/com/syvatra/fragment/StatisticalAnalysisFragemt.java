/*
 * Builds a scrollable menu of report shortcuts. For each section it appends a heading, a
 * four-column icon grid and a one-pixel divider to a LinearLayout. Tapping a grid cell turns the
 * cell's label into a report URL, either from a fixed template or from the label-to-path map
 * filled by loadData, and appends the logged-in user id. It then opens SingleUrlWebActivity with
 * that URL and the label as title. titleArray, iconnames and iconimages are parallel arrays
 * indexed by section and then by cell, and loadData runs in onCreateView before any grid can be
 * tapped.
 */
package com.syvatra.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.base.BaseFragment;
import com.syvatra.common.AppContext;
import com.syvatra.ui.OpenCowAnalysisActivity;
import com.syvatra.ui.SingleUrlWebActivity;
import com.syvatra.ui.StatisticalAnalysisActivity;
import com.syvatra.utils.NoScrollGridView;
import com.syvatra.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatisticalAnalysisFragemt extends BaseFragment implements
		View.OnClickListener {
	View view;
	/**
	 * Section headings; index i here selects row i of iconnames and iconimages, so all three
	 * arrays must have the same number of rows (nine).
	 */
	private String[] titleArray = { "全群概括", "奶厅分析", "饲养分析", "TMR分析", "繁殖分析",
			"生产分析", "兽医分析", "DHI分析", "IOT产品" };
	/**
	 * Each label is both the grid text and the exact key looked up in urlArray (or matched against
	 * "环控" in onItemClick), so a label must be spelled identically in both places.
	 */
	private String[][] iconnames = {
			{ "牛群结构", "产犊预测", "历史牛群结构", "牛舍密度", "指标月报", "牛场总体情况" },
			{ "个体产奶分析", "奶量环比日报", "产奶趋势", "各舍昨日奶量", "奶量对比分析", "产奶技术指标",
					"牛只泌乳曲线", "产奶列表分析", "月度产奶汇总", "胎次产奶量" },
			{ "离场分类统计", "牛群动态" },
			{ "投料监控", "投料均匀度", "员工绩效月报", "日粮采食分析", "日粮执行度月报", "饲料使用月报",
					"司机违规分析", "成本效率分析" },
			{ "21天怀孕率", "发情揭发", "情期受胎率", "妊检及时性", "牛群空怀表", "接产成活率",
					"年度产犊汇总", "配次分布", "精液报告", "空怀成母牛汇总" }, { "繁殖线路", "受胎率汇总" },
			{ "疾病记录", "疾病发病率", "存栏疾病", "疾病预警", "乳房发病分布" },
			{ "乳房炎感染分类", "尿素氮分析", "关键参数变化预警", "月度指标跟踪" }, { "环控" } };
	/**
	 * iconimages[i][j] is the icon for iconnames[i][j]; the cell loop runs over
	 * iconnames[i].length and indexes this array with the same j, so a shorter row here throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[][] iconimages = {
			{ R.drawable.baobiaoicon_nqjg, R.drawable.baobiaoicon_cdyc,
					R.drawable.baobiaoicon_lsnqjg, R.drawable.baobiaoicon_nsmd,
					R.drawable.baobiaoicon_zbyb, R.drawable.baobiaoicon_ncztqk },
			{ R.drawable.baobiaoicon_gtcnfx, R.drawable.baobiaoicon_nlhbrb,
					R.drawable.baobiaoicon_cnqx, R.drawable.baobiaoicon_gszrnl,
					R.drawable.baobiaoicon_nldbfx,
					R.drawable.baobiaoicon_cnjszb,
					R.drawable.baobiaoicon_nzmrqx,
					R.drawable.baobiaoicon_cnlbfx, R.drawable.baobiaoicon_ydcnhz,
					R.drawable.baobiaoicon_tccnl },
			{ R.drawable.baobiaoicon_fltj, R.drawable.baobiaoicon_nqdt },
			{ R.drawable.baobiaoicon_tljk, R.drawable.baobiaoicon_tljyd,
					R.drawable.baobiaoicon_ygjxyb,
					R.drawable.baobiaoicon_rlcsfx,
					R.drawable.baobiaoicon_rlzxdyb,
					R.drawable.baobiaoicon_slsyyb,
					R.drawable.baobiaoicon_sjwgfx,
					R.drawable.baobiaoicon_cbxlfx },
			{ R.drawable.baobiaoicon_hyl, R.drawable.baobiaoicon_cgl,
					R.drawable.baobiaoicon_stl, R.drawable.baobiaoicon_rjfx,
					R.drawable.baobiaoicon_khqkb, R.drawable.baobiaoicon_chl,
					R.drawable.baobiaoicon_ndcdhz, R.drawable.baobiaoicon_pcfb,
					R.drawable.baobiaoicon_jybg, R.drawable.baobiaoicon_khcmnhz },
			{ R.drawable.baobiaoicon_fzxl, R.drawable.baobiaoicon_stlhz },
			{ R.drawable.baobiaoicon_jbjl, R.drawable.baobiaoicon_jbfbl,
					R.drawable.baobiaoicon_cljbfx, R.drawable.baobiaoicon_jbyj,
					R.drawable.baobiaoicon_fabqkfb },
			{ R.drawable.baobiaoicon_rfy, R.drawable.baobiaoicon_ndsfx,
					R.drawable.baobiaoicon_gjcs, R.drawable.baobiaoicon_ydzbgz },
			{ R.drawable.hjjk } };
	private LinearLayout linearlayout;
	/**
	 * Reassigned on every grid tap and title click, so it only ever holds the most recently built
	 * intent.
	 */
	Intent intent;
	private ScrollView scrollview;
	/**
	 * String.replace swaps every '@' for the user id, so the template must contain '@' only where
	 * the id belongs.
	 */
	private static String jibuqurl = "http://reports.example:8090/mobile/business/wechatPushDetail-pedometerMain.action?fdCattleId=@";
	private static String hkurl = "http://reports.example:8090/mobile/business/wechatPushDetail-envirDataRecord.action?fdCattleId=@&appflag=1";
	/**
	 * Read once in onCreateView; when it is null every tap shows a toast instead of navigating.
	 */
	String userloginId;
	private RelativeLayout main_title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cowreports, null);
		main_title = (RelativeLayout) view.findViewById(R.id.title);
		main_title.setOnClickListener(this);

		AppContext ac = (AppContext) getActivity().getApplication();
		// Dereferences the login info directly, so a login must exist before this fragment's view
		// is created.
		this.userloginId = ac.getLoginInfo().getUserloginid();
		this.scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		this.linearlayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		// Fills urlArray before the grids get their listeners; since the map is a field, a second
		// onCreateView overwrites the same keys rather than adding duplicates.
		loadData();
		// Each pass adds three children in a fixed order: heading TextView, grid, divider.
		for (int i = 0; i < this.titleArray.length; i++) {

			TextView child = new TextView(getActivity());
			child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			child.setTextColor(getResources().getColor(R.color.color_1f1f1f));
			child.setPadding(5, 5, 5, 0);
			child.setText(this.titleArray[i]);
			this.linearlayout.addView(child);

			NoScrollGridView gv = new NoScrollGridView(getActivity());
			gv.setNumColumns(4);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

			// One map per cell, e.g. section 1 has 10 labels, giving 10 maps laid out in 4 columns
			// as rows of 4, 4 and 2.
			for (int j = 0; j < iconnames[i].length; j++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", this.iconimages[i][j]);// 图像资源的ID
				map.put("ItemText", this.iconnames[i][j]);
				data.add(map);
			}
			// Keys bind by position to the view ids: ItemImage fills item_cowreport_image and
			// ItemText fills item_cowreport_text.
			String[] from = { "ItemImage", "ItemText" };
			SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
					R.layout.item_cowreport, from, new int[] {
							R.id.item_cowreport_image, R.id.item_cowreport_text });
			gv.setAdapter(adapter);
			// the grid's id is its section index, read back in onItemClick
			gv.setId(i);
			// A fully transparent selector, so tapped cells show no highlight.
			gv.setSelector(new ColorDrawable(0));
			this.linearlayout.addView(gv);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// parent.getId() is the section index set by setId(i) and position is the cell
					// index, e.g. the third cell of the fifth grid yields iconnames[4][2],
					// "情期受胎率".
					String name = StatisticalAnalysisFragemt.this.iconnames[parent
							.getId()][position];

					if (userloginId == null)
						UIHelper.ToastMessage(getActivity(), "当前用户不能为空");
					else {
						intent = new Intent(getActivity(),
								SingleUrlWebActivity.class);
						Bundle bundle = new Bundle();
						// Only these two names bypass urlArray and use complete URL templates with
						// an '@' placeholder.
						if (name.equals("环控")) {

							bundle.putSerializable("url",
									hkurl.replace("@", userloginId));

						} else if (name.equals("计步器")) {

							bundle.putSerializable("url",
									jibuqurl.replace("@", userloginId));

						} else {

							// Every map value ends in "userloginId=", so appending the id
							// completes the query, e.g. "牛群结构" gives
							// .../mobileReport/newCowGroupAnalysis-list.action?userloginId=
							// followed by the id.
							bundle.putSerializable("url",
									"http://reports.example:8090/mobileReport/"
											+ urlArray.get(name) + userloginId);
						}

						// The label travels with the URL as the "title" extra, both under
						// Serializable keys.
						bundle.putSerializable("title", name);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
						// Must follow startActivity so the slide animation applies to this
						// transition.
						getActivity().overridePendingTransition(
								R.anim.slide_left, R.anim.slide_right);
					}
				}
			});

			View singleview = new View(getActivity());
			singleview.setBackgroundColor(getResources().getColor(
					R.color.color_d3d3d3));
			this.linearlayout.addView(singleview);
			// The cast is valid only because addView without params gave the divider default
			// LinearLayout params, so this must come after addView; height 1 is in raw pixels.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) singleview
					.getLayoutParams();
			linearParams.height = 1;
			singleview.setLayoutParams(linearParams);
		}
		return view;
	}

	/**
	 * Maps a grid label to a report path relative to the mobileReport base URL; labels handled by
	 * the "环控" branch are not stored here.
	 */
	private Map<String, String> urlArray = new HashMap<String, String>();

	/**
	 * Stores the report path for each grid label; it is called from onCreateView, so no map lookup
	 * runs on an empty map.
	 */
	private void loadData() {
		urlArray.put("牛群结构", "newCowGroupAnalysis-list.action?userloginId=");
		urlArray.put("产犊预测", "calvingForecast-list.action?userloginId=");
		urlArray.put("历史牛群结构",
				"cowStructureHistory-list.action?userloginId=");
		urlArray.put("牛舍密度", "housingDensity-list.action?userloginId=");
		urlArray.put("离场分类统计",
				"departureAnalysis-list.action?userloginId=");
		urlArray.put("牛群动态", "dynamic-list.action?userloginId=");
		urlArray.put("投料监控", "feedTicketInfo-list.action?userloginId=");
		urlArray.put("投料均匀度", "feedingCurve-list.action?userloginId=");
		urlArray.put("个体产奶分析", "milkCollect-list.action?userloginId=");
		urlArray.put("奶量环比日报", "compareMilkDay-list.action?userloginId=");
		urlArray.put("21天怀孕率", "pregnancy_rate-list.action?userloginId=");
		urlArray.put("发情揭发", "oestrusSuccessrate-list.action?userloginId=");
		urlArray.put("情期受胎率", "estrusConceptionRate-list.action?userloginId=");
		urlArray.put("妊检及时性",
				"cowPregnancyTimeliness-list.action?userloginId=");
		urlArray.put("牛群空怀表", "openCowAnalysis-list.action?userloginId=");
		urlArray.put("接产成活率",
				"midwiferySurvivaRate-list.action?userloginId=");
		urlArray.put("疾病记录", "cowDisease-list.action?userloginId=");
		urlArray.put("疾病发病率", "diseaseMorbidity-list.action?userloginId=");
		urlArray.put("存栏疾病", "pubLivestockDiseases-list.action?userloginId=");
		urlArray.put("疾病预警", "report_Warning-list.action?userloginId=");
		urlArray.put("乳房发病分布", "report_Mastitis-list.action?userloginId=");
		urlArray.put("乳房炎感染分类",
				"dhiAnalysis-mastitis.action?userloginId=");
		urlArray.put("尿素氮分析",
				"dhiAnalysis-ureaNitrogenTab.action?userloginId=");
		urlArray.put("关键参数变化预警",
				"dhiAnalysis-kparamChangeWarning.action?userloginId=");
		urlArray.put("月度指标跟踪",
				"dhiAnalysis-monthlyIndexTracking.action?userloginId=");

		urlArray.put("指标月报", "farmMonthlyReport-list.action?userloginId=");
		urlArray.put("产奶趋势", "milkProQuery-list.action?userloginId=");
		urlArray.put("各舍昨日奶量", "cowBarYtdAvgMilk-list.action?userloginId=");
		urlArray.put("奶量对比分析",
				"milkValueCompareReport-list.action?userloginId=");
		urlArray.put("产奶技术指标",
				"milkTechnicalIndex-list.action?userloginId=");
		urlArray.put("牛只泌乳曲线",
				"singleCowMilkingCurve-list.action?userloginId=");
		urlArray.put("产奶列表分析", "indMilkReport-list.action?userloginId=");
		urlArray.put("月度产奶汇总", "indMilkMonthReport-list.action?userloginId=");
		urlArray.put("胎次产奶量", "milkLacProductiont-list.action?userloginId=");
		urlArray.put("牛场总体情况",
				"farmOverallAnalysis-list.action?userloginId=");

		urlArray.put("员工绩效月报",
				"feedTicketErrorMonthly-list.action?userloginId=");
		urlArray.put("日粮采食分析",
				"tmrCowIngestionAnalysis-list.action?userloginId=");
		urlArray.put("日粮执行度月报",
				"feedTicketExecuteMonthly-list.action?userloginId=");
		urlArray.put("饲料使用月报",
				"tmrMaterialUseMonthlyReport-list.action?userloginId=");
		urlArray.put("司机违规分析",
				"tmrFeedTicketErrorCount-list.action?userloginId=");
		urlArray.put("成本效率分析",
				"tmrCowBarMilkCost-list.action?userloginId=");

		urlArray.put("年度产犊汇总",
				"annualCalvingSummary-list.action?userloginId=");
		urlArray.put("配次分布", "cowBreedingCounts-list.action?userloginId=");
		urlArray.put("精液报告", "cowSemenReport-list.action?userloginId=");
		urlArray.put("空怀成母牛汇总",
				"nonpregnancyCowSummary-list.action?userloginId=");

		urlArray.put("繁殖线路", "newHopeBreedingLine-list.action?userloginId=");
		urlArray.put("受胎率汇总",
				"pregnancyRateAnalysis-list.action?userloginId=");
	}

	/**
	 * Only the title bar registers this listener, so R.id.title is the sole case that navigates,
	 * opening StatisticalAnalysisActivity through a local intent that shadows the field.
	 */
	@Override
	public void onClick(View v) {
		intent = new Intent(getActivity(), OpenCowAnalysisActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title:
			Intent intent = new Intent(getActivity(), StatisticalAnalysisActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
