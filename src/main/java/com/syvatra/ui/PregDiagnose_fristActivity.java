/*
 * Registers a cow's first pregnancy check. Each edit of the cow number searches the local xUtils
 * database for bred-but-unchecked cows, offers the hits as suggestions, and on an exact match
 * fills the info panel and unlocks the inputs. Result and operator come from list dialogs, and the
 * date comes from a popup picker. Save checks the date against the latest breeding date and today,
 * and rejects a duplicate for the same cow, date and lactation. It then either inserts a record
 * and moves the cow's breeding state, or updates the record passed in through the intent. The cow
 * details that SelectGlh stores in fields are read back by the save handler.
 */
package com.syvatra.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvatra.R;
import com.syvatra.adapter.SpinnerAdapter;
import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.PregDiagnoseF;
import com.syvatra.common.CustomDialog;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.ui.TimePopupWindow.OnTimeSelectListener;
import com.syvatra.utils.DateUtil;
import com.syvatra.utils.StringUtils;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//初检
public class PregDiagnose_fristActivity extends BaseActivity implements
		OnClickListener 
{

	private TimePopupWindow checkTime;// 时间选择器工具类
	@ViewInject(R.id.cowNumss)
	private EditText cowNumView;
	@ViewInject(R.id.pregdiagnoseDate)
	private EditText pregdiagnoseDateView;
	@ViewInject(R.id.pregdiagnoseResult)
	private EditText pregdiagnoseResultView;
	@ViewInject(R.id.operater)
	private EditText operaterView;
	@ViewInject(R.id.save_rj)
	private Button save;
	@ViewInject(R.id.nzxx)
	private TextView tv;
	private ListView bListView;
	private CustomDialog treeDialog;
	private View dialogView;
	private TextView title;
	private SpinnerAdapter spinnerAdapter;
	private PregDiagnoseF modifyBean; // 更新 bean
	List<SpinnerData> resultspinnerList;
	List<SpinnerData> operaterspinnerList;
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;
	private String pregdiagnoseResult = null;
	private String operater = null;

	private String sZjfmrq; // 最近产犊日期
	private String sZjpzrq; // 最近配种日期
	private String sZjrjrq; // 最近妊检日期
	private String sZjlcrq; // 最近流产日期
	String sGlh = ""; // 牛只全号
	
	String Lactation = ""; // 胎次
	String fdCattleId = ""; // 牛只ID
	String syvaTraId = ""; // 牛号
	String bar_group = ""; // 牛舍编号 
	String birthday = ""; // 出生日期 
	String veg_name = ""; // 繁殖状态
	
	private Integer ButtonEnable; // 便于按钮的控制（1：不可用；0：可用）
	/**
	 * Text of the right-hand info panel; it is rebuilt from the matched cow, or reset to bare
	 * labels.
	 */
	String nzxxlist = "";
	/**
	 * Last date chosen in the picker, formatted as yyyy-MM-dd.
	 */
	private String time;
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Must run before setContentView, because Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregdiagnose_frist);// 进入界面

		// 时间选择器
				checkTime = new TimePopupWindow(this,
						TimePopupWindow.Type.YEAR_MONTH_DAY);
				// Looked up by id because the @ViewInject fields are only filled when init() runs
				// further down.
				final EditText et1 = (EditText) findViewById(R.id.pregdiagnoseDate);
				et1.clearFocus();
				// Not focusable, so a tap opens the picker instead of the keyboard; the date can
				// only be set through the picker.
				et1.setFocusable(false);
				et1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the picker at the bottom of the screen, starting on today.
						checkTime.showAtLocation(et1, Gravity.BOTTOM, 0, 0,
								new Date());
					}
				});
				checkTime.setOnTimeSelectListener(new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						time = getTimeYear(date);
						pregdiagnoseDateView.setText(time);
					}
				});


		// init() injects the views, so it must run before ButtonEnable(), which touches them.
		init();
		// Inputs start locked until a typed number matches a cow that is awaiting its check.
		ButtonEnable = 1; // 便于按钮的控制（1：不可用；0：可用）
		ButtonEnable();

		// A non-null extra puts the screen in edit mode, and save then updates that record instead
		// of inserting a new one.
		modifyBean = (PregDiagnoseF) getIntent().getSerializableExtra(
				"PregDiagnoseF"); // 获取传过来的参数
		if (modifyBean != null) {
			initData(modifyBean); // 初始化编辑数据
		}

		// One listener handles both the save click and the pressed-look touch feedback.
		ButtonListener b = new ButtonListener();
		save.setOnClickListener(b);
		save.setOnTouchListener(b);
		//点击返回首页
		ImageView backbutton = (ImageView) this.findViewById(R.id.back_return);
		backbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 结束Activity&从栈中移除该Activity
				finish();
			}
		});
		//牛只全号联想加载
		cowNumView.addTextChangedListener(new TextWatcher() {  
            public void afterTextChanged(Editable s) {  
            }  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
            // Runs a database query on every keystroke.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
  //这里实现自动加载      
	               SelectGlh();
              }  
        });  
	}

	// 按输入的牛只全号查询已配未检的牛只，并显示其详细信息
	protected void SelectGlh() {
		try {
			DbUtils db = DbUtils.create(this);
			//查询已配未检的牛只
			CowRecord cowRecord=new CowRecord();
			// Counts the exact matches; if several match, the last one in the list is the one
			// kept.
			int ind=0;
			sGlh = cowNumView.getText().toString().trim();
			// A substring LIKE on the number, limited to cows in the 已配未检 state; empty input
			// matches every such cow.
			List<CowRecord> cowInfos = db.findAll(Selector.from(CowRecord.class).where("Cow_Num","like","%"+sGlh+"%").and(WhereBuilder.b("veg_name", "=", "已配未检")));
			String[] glhsz = new String[cowInfos.size()];
			for (int i = 0; i < cowInfos.size(); i++) {
				glhsz[i]=cowInfos.get(i).getCow_num();
				// matches() treats the stored number as a regex over the whole input, so plain
				// numbers must be equal, e.g. input 123 matches 123 but not 1234.
				if(sGlh.matches(glhsz[i])==true)
				{
					cowRecord = cowInfos.get(i);
					ind++;
				}
			}
			// The suggestions list every substring hit, not only exact ones.
			ArrayAdapter<String> av = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line, glhsz);
			AutoCompleteTextView auto=(AutoCompleteTextView)findViewById(R.id.cowNumss);
			auto.setAdapter(av);
			if (ind>0) {
				fdCattleId = cowRecord.getFd_cattle_id();
				syvaTraId = cowRecord.getSyvaTraId();
				bar_group = cowRecord.getBar_group(); 
				Lactation = cowRecord.getLactation();
				birthday = cowRecord.getBirthDay(); 
				veg_name = cowRecord.getVeg_name();
				sZjpzrq = cowRecord.getBreeding_date();
				sZjrjrq = cowRecord.getGestation_date();
				sZjlcrq = cowRecord.getAbortion_date();
				sZjfmrq = cowRecord.getCalving_date();
				// 牛只详细信息显示
				nzxxlist = "    牛        号：" + syvaTraId + "\n    胎        次："
						+ Lactation + "\n    牛舍编号：" + bar_group
						+ "\n    繁殖状态：" + veg_name + "\n    出生日期：" + birthday
						+ "\n    最近配种：" + sZjpzrq + "\n    最近妊检：" + sZjrjrq
						+ "\n    最近流产：" + sZjlcrq
						+ "\n    最近产犊：" + sZjfmrq;
				tv.setText(nzxxlist);		
				// An exact hit unlocks the date, result and operator inputs and the save button.
				ButtonEnable = 0;
	            ButtonEnable();
		}else {
			// Any non-exact text, including a partial number typed on the way to a full one, locks
			// the form and shows the toast again.
			ButtonEnable = 1;
			ButtonEnable();
			//自己封装的提示框
			UIHelper.ToastMessage(getApplicationContext(),
					"牛只状态不在初检阶段！");

		}
		} catch (DbException e) {
			// On a database error the panel and lock state stay as they were.
			System.out.println("Exception" + e);
		}
	}
	// 按ButtonEnable切换输入框和保存按钮的可用状态
	private void ButtonEnable() {
		// Only 1 locks; any other value enables.
		if (ButtonEnable == 1) {
			pregdiagnoseDateView.setEnabled(false);
			pregdiagnoseResultView.setEnabled(false);
			operaterView.setEnabled(false);
			save.setEnabled(false);
			// 作用是设置按钮的透明度，范围是0-255，如果是255的话显示效果和正常的一样。
			save.getBackground().setAlpha(50);
		} else {
			pregdiagnoseDateView.setEnabled(true);
			pregdiagnoseResultView.setEnabled(true);
			operaterView.setEnabled(true);
			save.setEnabled(true);
			save.getBackground().setAlpha(255);
		}
	}

	public void init() {
		ViewUtils.inject(this); // 注入View和事件
		titleBarView.setText("初检");
		//右侧牛只的基本信息
		nzxxlist = "    牛        号：" + "\n    胎        次：" + "\n    牛舍编号："
				+ "\n    繁殖状态：" + "\n    出生日期：" + "\n    最近配种：" + "\n    最近妊检："
				+ "\n    最近流产：" + "\n    最近产犊：";
		tv.setText(nzxxlist);
		// 妊检结果下拉
		resultspinnerList = getSysCode("gestation_result");
		//操作人下拉
		operaterspinnerList = getUserSpinner();
		// This activity's onClick serves both chooser fields and tells them apart by view id.
		pregdiagnoseResultView.setOnClickListener(this);
		operaterView.setOnClickListener(this);
	}

	public void initData(PregDiagnoseF bean) {
		//牛只全号
		cowNumView.setText(bean.getCowNum());
		//初检日期
		pregdiagnoseDateView.setText(bean.getGestationDate());
		//初检结果
		pregdiagnoseResultView.setText(bean.getGestationResult());
		//初检员
		operaterView.setText(bean.getOperater());
	}

	// Dialog选择方法
	@Override
	public void onClick(View v) {
		// 设置弹出框（菜单项）
		CustomDialog.Builder finder_builder = new CustomDialog.Builder(this);
		// A new dialog view is inflated on each click, so bListView, title and treeDialog always
		// refer to the latest dialog.
		dialogView = this.getLayoutInflater().inflate(R.layout.listview_dialog,
				null);

		title = (TextView) dialogView.findViewById(R.id.custom_title);
		bListView = (ListView) dialogView.findViewById(R.id.buildings_listview);

		treeDialog = finder_builder.listDialog(dialogView);
		treeDialog.setCancelable(true);
		// Shown before the switch fills it in; the adapter and item handler are attached while it
		// is already open.
		treeDialog.show();
		switch (v.getId()) {
		case R.id.operater:
			// 操作人
			initUserBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// spinnerAdapter was just set by initUserBuilds, so the position indexes the
					// operator list.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					// Stores the shown text, not a code, in the field.
					operaterView.setText(spinnerData.getText());
					treeDialog.disMiss();
				}
			});
			break;
		case R.id.pregdiagnoseResult:
			// 妊检结果

			initResultBuilds();
			bListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Here spinnerAdapter holds the result list set by initResultBuilds.
					SpinnerData spinnerData = (SpinnerData) spinnerAdapter
							.getItem(position);
					pregdiagnoseResultView.setText(spinnerData.getText());
					treeDialog.disMiss();
				}
			});
			break;

		default:
			break;
		}
	}

	private void initUserBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, operaterspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择妊检员");
	}

	private void initResultBuilds() {
		spinnerAdapter = new SpinnerAdapter(this, resultspinnerList);
		bListView.setAdapter(spinnerAdapter);
		title.setText("选择妊检结果");
	}

	/**
	 * 当前日期 年、月 日
	 */
	public static String getTimeYear(Date date) {// 可根据需要自行截取数据显示
		// Gives zero-padded year-month-day, the same pattern the save check parses with.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 当前时间 24 小时
	 */
	public static String getTimeHour(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}


	// 内部类
	class ButtonListener implements OnClickListener, OnTouchListener {

		@Override
		public void onClick(View v) {
			final String cow_num = cowNumView.getText().toString();
			final String pregdiagnoseDate = pregdiagnoseDateView.getText()
					.toString(); // 初检日期
			final String pregdiagnoseResult = pregdiagnoseResultView.getText()
					.toString();
			final String operater = operaterView.getText().toString();
			try {
				// 初检日期
				if (StringUtils.isEmpty(pregdiagnoseDate)) {
					Toast.makeText(PregDiagnose_fristActivity.this, "初检日期不能为空",
							Toast.LENGTH_LONG).show();
					// The date field was made non-focusable in onCreate, so focus has to be turned
					// back on before requesting it.
					pregdiagnoseDateView.setFocusable(true);
					pregdiagnoseDateView.setFocusableInTouchMode(true);
					pregdiagnoseDateView.requestFocus();
					pregdiagnoseDateView.requestFocusFromTouch();
					return;
				} else {
					//妊检日期须在配种日期20天后、250天内，且不能晚于当前日期
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					// sZjpzrq is the breeding date stored by the last SelectGlh match.
					Date d1 = sdf.parse(sZjpzrq);
					Date d2 = sdf.parse(pregdiagnoseDateView.getText()
							.toString());
					// Whole days, truncated. A check date 20 days after breeding gives 20 and is
					// rejected; 21 days passes.
					long diff = (d2.getTime() - d1.getTime()) / 1000 / 60 / 60
							/ 24;
					if (diff <= 20) {
						UIHelper.ToastMessage(getApplicationContext(),
								"妊检日期必须大于配种日期20天");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					Date curDate = new Date(System.currentTimeMillis());
					// The picked date parses to midnight, so today still passes this test.
					if (d2.getTime() > curDate.getTime()) {
						UIHelper.ToastMessage(getApplicationContext(),
								"妊检日期不能大于当前日期");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
					Date d4 = sdf.parse(sZjpzrq);
					diff = (d2.getTime() - d4.getTime()) / 1000 / 60 / 60 / 24;
					// Together with the check above, the accepted gap is 21 to 250 days; 251 is
					// rejected.
					if (diff > 250) {
						UIHelper.ToastMessage(getApplicationContext(),
								"妊检日期不能超过配种日期250天");
						pregdiagnoseDateView.setFocusable(true);
						pregdiagnoseDateView.setFocusableInTouchMode(true);
						pregdiagnoseDateView.requestFocus();
						pregdiagnoseDateView.requestFocusFromTouch();
						return;
					}
				}
				// 初检结果
				if (StringUtils.isEmpty(pregdiagnoseResult)) {
					Toast.makeText(PregDiagnose_fristActivity.this, "初检结果不能为空",
							Toast.LENGTH_LONG).show();
					pregdiagnoseResultView.setFocusable(true);
					pregdiagnoseResultView.setFocusableInTouchMode(true);
					pregdiagnoseResultView.requestFocus();
					pregdiagnoseResultView.requestFocusFromTouch();
					return;
				}

				// 初检员
				if (StringUtils.isEmpty(operater)) {
					Toast.makeText(PregDiagnose_fristActivity.this, "妊检员不能为空",
							Toast.LENGTH_LONG).show();
					operaterView.setFocusable(true);
					operaterView.setFocusableInTouchMode(true);
					operaterView.requestFocus();
					operaterView.requestFocusFromTouch();
					return;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
				UIHelper.ToastMessage(getApplicationContext(),
						"日期格式不正确");
				return;
			}


		// 保存到本地数据库
		DbUtils db = DbUtils.create(PregDiagnose_fristActivity.this);
		sGlh = cowNumView.getText().toString().trim();
			//判断信息是否重复，主要是日期
			try {
				// A duplicate is the same trimmed cow number, check date and lactation.
				PregDiagnoseF cl =db.findFirst(Selector.from(PregDiagnoseF.class).where("cow_Num","=",sGlh).and(WhereBuilder.b("gestation_date","=",pregdiagnoseDate)).and(WhereBuilder.b("lactation","=",Lactation)));
				// In edit mode, finding the edited record itself is allowed. Ids are compared
				// through String.valueOf, so equal ids count as the same record whatever their
				// type.
				if(cl != null && (modifyBean == null || !String.valueOf(cl.getWid()).equals(String.valueOf(modifyBean.getWid())))) {
					Toast.makeText(PregDiagnose_fristActivity.this, "本次初妊信息已经存在",
							Toast.LENGTH_LONG).show();
					// On a duplicate the info panel is cleared, but the inputs keep their values
					// and stay unlocked.
					tv.setText("");
					return;
				}
			} catch (DbException e2) {
				// If the duplicate lookup fails, the error is printed and the save still goes
				// ahead.
				e2.printStackTrace();
			}
			PregDiagnoseF bean = new PregDiagnoseF();
			//牛只ID
			bean.setFdCattleId(fdCattleId);
			bean.setSyvaTraId(syvaTraId);
			//牛只全号
			bean.setCowNum(cow_num);
			//胎次
			bean.setLactation(Lactation);
			//配种日期
			bean.setBreedingDate(sZjpzrq);
            //初检日期
			bean.setGestationDate(pregdiagnoseDate);
			//初检结果
			bean.setGestationResult(pregdiagnoseResult);
			//初检员
			bean.setOperater(operater);
			bean.setOperaterDate(DateUtil.currentDateTimeString()); // 操作时间

			//复检状态：
			bean.setrecheck_f("0"); 
			bean.setDataTime(DateUtil.currentDateTimeString());
			bean.setDataState("0");
			try {
				if (modifyBean == null) {
					//保存到本地DB
					db.save(bean);
					//修改繁殖状态为“初检已孕”，
					CowRecord cowRecord =new CowRecord();
					// A result of 有胎 becomes 初检已孕; any other result becomes 初检未孕. The cow leaves
					// the 已配未检 state, so later searches no longer find it.
					cowRecord.setVeg_name("有胎".equals(pregdiagnoseResult) ? "初检已孕" : "初检未孕");
					cowRecord.setGestation_date(pregdiagnoseDate);
					// Only the two named columns are written, for every cow row with this
					// syvaTraId.
					db.update(cowRecord, WhereBuilder.b("syvaTraId", "=", syvaTraId),"veg_name","gestation_date");
				} else {
					// Reusing the edited record's wid makes the update hit the existing row. In
					// edit mode the cow record is left unchanged.
					bean.setWid(modifyBean.getWid());
					db.update(bean);
				}
				Toast.makeText(PregDiagnose_fristActivity.this, "保存成功",
						Toast.LENGTH_LONG).show();
				//保存成功对话框
				MyDialog.showAlertView(PregDiagnose_fristActivity.this,
						R.drawable.shape_btn, "已经登记成功，是否继续登记初检？", null,
						"取消", new String[] { "确认" },
						new OnAlertViewClickListener() {

							@Override
							public void confirm(String result) {
								// 继续登记：清空界面
								if (result.equals("确认")) {
									nzxxlist = "    牛        号：" + "\n    胎        次："
											+ "\n    牛舍编号：" + "\n    繁殖状态："
											+ "\n    出生日期：" + "\n    最近配种："
											+ "\n    最近妊检：" + "\n    最近流产："
											+ "\n    最近产犊：";
									tv.setText(nzxxlist);
									cowNumView.setText("");
									pregdiagnoseResultView.setText("");
									ButtonEnable = 1; // 便于按钮的控制（1：不可用；0：可用）
									ButtonEnable();
									cowNumView.setFocusable(true);
									cowNumView
											.setFocusableInTouchMode(true);
									cowNumView.requestFocus();
								}
							}

							@Override
							public void cancel() {
								// Declining the continue prompt leaves the screen.
								finish();
							}

						});

			} catch (DbException e) {
				// A database error while saving ends the save without a success message.
				db.close();
				return;
			} finally {
				db.close();
			}


		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.save_rj:
				// Swaps to the pressed drawable on down and back on up.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					save.setBackgroundResource(R.drawable.ty_btn);
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					save.setBackgroundResource(R.drawable.ty_btnhover);
				}
				break;
			}

			// Returns false so the touch is not consumed and the click still reaches onClick.
			return false;
		}
	}

}
