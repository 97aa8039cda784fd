/*
 * Collects milk-sample records in batches: each batch is a fixed number of rows held in datalist
 * and shown in the ListView through MyAdapter, while one selected row at a time is edited in the
 * cow-number, milk and barcode fields above the list. Every row switch (list tap, previous/next
 * row, barcode scan, suggestion pick, previous/next batch) first calls saveCurrentTDHIMilkCollect,
 * which validates the editor fields, writes the row to t_milk_machine_collection through DbUtils
 * and sets chooseposition to -1. Only after that does showTDHIMilkCollect select and load the next
 * row, so that order must be kept. currentBatch starts one above today's highest stored batch for
 * this fd_cattle_id and jice_key. lasttime and nexttime then rebuild datalist from placeholders
 * merged with the stored rows of the chosen batch.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.common.MyDialog;
import com.syvatra.widght.AutoCompleteTextViewAdapter;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One batch of rows lives in datalist and is mirrored by adapter, and chooseposition marks the row
 * whose values sit in the editor fields.
 */
public class TDHIMilkCollect_NewActivity extends BaseActivity
{
	//初始控件
	// 顶部导航栏控件
	@ViewInject(R.id.titleBar)
	private TextView titleBarView;	
	@ViewInject(R.id.titleRightButton)
	private TextView titleRightButton;
	@ViewInject(R.id.bechoosed_naiwei)
	private TextView bechoosed_naiwei;
	@ViewInject(R.id.bechoosed_niuhao)
	private AutoCompleteTextView bechoosed_niuhao;
	@ViewInject(R.id.bechoosed_nailiang)
	private EditText bechoosed_nailiang;
	@ViewInject(R.id.bechoosed_caiyangtiaoma)
	private EditText bechoosed_caiyangtiaoma;
	@ViewInject(R.id.activity_loop_error)
	LinearLayout error;
	@ViewInject(R.id.activity_loop_listview)
	ListView listview;
	@ViewInject(R.id.activity_loop_nexttime)
	Button nexttime;
	@ViewInject(R.id.activity_loop_Lasttime)
	Button lasttime;
	@ViewInject(R.id.activity_loop_caiyangtiaoma)  
	TextView loop_caiyangtiaoma;
	@ViewInject(R.id.activity_loop_nailiang)  
	TextView loop_nailiang;
	@ViewInject(R.id.bechoosed_caiyangtiaoma_button)
	private ImageButton bechoosed_caiyangtiaoma_button;
	@ViewInject(R.id.bechoosed_caiyangtiaoma_buttonlayout)
	private LinearLayout bechoosed_caiyangtiaoma_buttonlayout;
	@ViewInject(R.id.activity_loop_NextNaiwei)
	private Button activity_loop_NextNaiwei;
	@ViewInject(R.id.activity_loop_LastNaiwei)
	private Button activity_loop_LastNaiwei;
	
	/**
	 * Read from the intent and used as the fd_cattle_id filter in every query here; when it is
	 * empty the error view is shown and the list stays empty.
	 */
	String fdframid_value;
	/**
	 * Row count per batch, kept as a string and parsed with Integer.parseInt at each use.
	 */
	String naiweishu_value;
	/**
	 * Stored as measurement_order; it scopes the batch queries and the same-day cow-number check.
	 */
	String jice_key;
	/**
	 * Selects which inputs are shown and which fields checkDataWhetherAccord requires; values
	 * other than 1, 2 or 3 change no visibility and always give whetheraccord 0.
	 */
	String checkintype_key;
	/**
	 * Filled once in onCreate and passed into every placeholder row built here.
	 */
	String shoujichuanma = "";
	
	/**
	 * Also offsets the displayed row labels by (currentBatch-1) times the row count.
	 */
	int currentBatch = 0;	//当前批次
	int maxBatch = 0;	//最大批次
	String currenttime_value = "";	//当前时间
	String sGlh = "";	//牛号
	/**
	 * -1 means no row is under edit; saveCurrentTDHIMilkCollect then does nothing and returns
	 * false.
	 */
	int chooseposition = -1;	//当前操作行
	MyAdapter adapter;
	/**
	 * Index i holds the row whose place number is i+1, as built by the placeholder loops and the
	 * merge in lasttime/nexttime.
	 */
	List<TMilkMachineCollection> datalist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdhimilkcollect);
		ViewUtils.inject(this);
		titleBarView.setText("奶样采集");		
		fdframid_value = getIntent().getStringExtra("fdframid_value");
		
		
		 //获取唯一标识
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The value is read once here and copied into each placeholder row this activity creates.
        shoujichuanma = tm.getDeviceId();
		
		//设置点击事件
		titleRightButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				Intent intent = new Intent();
				intent.setClass(TDHIMilkCollect_NewActivity.this, TDHIMilkCollectSettingActivity.class);
				// The settings screen gets the same fd_cattle_id value, and this activity
				// finishes, so preferences are read again only when it is created anew.
				intent.putExtra("fdframid_value", fdframid_value);
				startActivity(intent);
				finish();
			}
		});
		
		// 左上角返回键
		ImageView backbutton = (ImageView)findViewById(R.id.back_return);
		backbutton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(  
						TDHIMilkCollect_NewActivity.this.getCurrentFocus().getWindowToken(),  
						InputMethodManager.HIDE_NOT_ALWAYS);  
				finish();
			}
		});
		
		
		//获取采样设置数据
		SharedPreferences sp = getSharedPreferences("foidn_dhi", Context.MODE_PRIVATE);
		// Preferences are stored as strings; the defaults are "24" rows and "1" for both jice and
		// checkintype.
		naiweishu_value = sp.getString("naiweishu", "24");
		jice_key = sp.getString("jice", "1");
		checkintype_key = sp.getString("checkintype", "1");
		
		//设置界面是否显示
		if(Integer.parseInt(checkintype_key) == 1){
			bechoosed_nailiang.setVisibility(View.VISIBLE);
			bechoosed_caiyangtiaoma.setVisibility(View.VISIBLE);
			bechoosed_caiyangtiaoma_button.setVisibility(View.VISIBLE);
			bechoosed_caiyangtiaoma_buttonlayout.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(checkintype_key) == 2){
			
			bechoosed_nailiang.setVisibility(View.GONE);
			bechoosed_caiyangtiaoma.setVisibility(View.VISIBLE);
			bechoosed_caiyangtiaoma_button.setVisibility(View.VISIBLE);
			bechoosed_caiyangtiaoma_buttonlayout.setVisibility(View.VISIBLE);
		}else if(Integer.parseInt(checkintype_key) == 3){
			
			bechoosed_caiyangtiaoma.setVisibility(View.GONE);
			bechoosed_caiyangtiaoma_button.setVisibility(View.GONE);
			bechoosed_caiyangtiaoma_buttonlayout.setVisibility(View.GONE);
			bechoosed_nailiang.setVisibility(View.VISIBLE);
		}
		
		//获取当前批次
		getcurrentBatch();	
		
		if(fdframid_value.length() != 0){
			error.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			
			//创建列表数据源
			datalist = new ArrayList<>();
			// Adds one placeholder per place number from 1 to n; for example "24" gives rows 1 to
			// 24, all tagged with currentBatch and shoujichuanma.
			for(int i = 1; i < Integer.parseInt(naiweishu_value)+1; i++){
				datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
			}
			adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
			initListView();	
		}else{
			error.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			datalist = new ArrayList<>();
			// With an empty list initListView is not called, so chooseposition stays -1 and every
			// save attempt returns false.
			adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
		}
		
		// Each change to the cow-number text queries the database again through SelectGlh.
		bechoosed_niuhao.addTextChangedListener(filterTextWatcher);
		//设置采样条码点击事件
		bechoosed_caiyangtiaoma_button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				adapter.notifyDataSetChanged();
				// Request code 0; onActivityResult puts the scanned text into the barcode field
				// and saves it.
				startActivityForResult(new Intent(TDHIMilkCollect_NewActivity.this,CaptureActivity.class), 0);
			}
			
		});
		//设置上一个奶位点击事件
		activity_loop_LastNaiwei.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// 获取当前选择数据
				int position = chooseposition;
				// 保存当前页面数据
				boolean issave = saveCurrentTDHIMilkCollect();
				// 保存成功
				if (issave)
				{
					if (position == 0)
					{
						// At the first row the selection is restored so the same row stays
						// editable without reloading the fields.
						chooseposition = position;
						UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已到第一个奶位");
					}
					else
					{
						position -= 1;
						showTDHIMilkCollect(position);
						UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已选择第" + (position + 1) + "个奶位");
					}
				}
			}
			
		});
		//设置下一个奶位点击事件
		activity_loop_NextNaiwei.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				// 获取当前选择数据
				int position = chooseposition;
				// 保存当前页面数据
				boolean issave = saveCurrentTDHIMilkCollect();
				// 保存成功
				if (issave)
				{
					// The last index is the row count minus one; with 24 rows that is 23.
					if (position == Integer.parseInt(naiweishu_value)-1)
					{
						chooseposition = position;
						UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已到最后一个奶位");
					}
					else
					{
						position += 1;
						showTDHIMilkCollect(position);
						UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已选择第" + (position + 1) + "个奶位");
					}
				}
			}
			
		});
		
		//设置上一次点击事件
		lasttime.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				// Counts rows whose whetheraccord is 0; any count above zero asks for confirmation
				// before the batch changes.
				int Whetheraccordcount = 0;  //用来记录是否都已登记完成
				//检测是否登记完成
				for(int i = 0; i < datalist.size(); i++){
					TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
					if(tMilkMachineCollection.getWhetheraccord() == 0){
						//未登记
						Whetheraccordcount += 1;
					}
				}
				if(Whetheraccordcount > 0){
					MyDialog.showAlertView(TDHIMilkCollect_NewActivity.this, R.drawable.shape_btn, Whetheraccordcount+"组数据不完整,是否继续跳转", null, "取消" ,new String[]{"确认"}, new MyDialog.OnAlertViewClickListener()
					{
						
						@Override
						@SuppressLint("ShowToast")
						public void confirm(String result)
						{
							// Only the confirm button switches batches; cancel leaves the batch
							// and list untouched.
							if(result.equals("确认"))
							{
								lasttime();
							}
						}
						
						@Override
						@SuppressLint("ShowToast")
						public void cancel()
						{
							
						}
					});
				}else{
					lasttime();
				}
			}

			
		});
		
		//设置下一次点击事件
		nexttime.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				// Same completeness check as for the previous batch, here gating nexttime.
				int Whetheraccordcount = 0;  //用来记录是否都已登记完成
				//检测是否登记完成
				for(int i = 0; i < datalist.size(); i++){
					TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
					if(tMilkMachineCollection.getWhetheraccord() == 0){
						//未登记
						Whetheraccordcount += 1;
					}
				}
				if(Whetheraccordcount > 0){
					MyDialog.showAlertView(TDHIMilkCollect_NewActivity.this, R.drawable.shape_btn, Whetheraccordcount+"组数据不完整,是否继续跳转", null, "取消" ,new String[]{"确认"}, new MyDialog.OnAlertViewClickListener()
					{
						
						@Override
						@SuppressLint("ShowToast")
						public void confirm(String result)
						{
							if(result.equals("确认"))
							{
								nexttime();
							}
						}
						
						@Override
						@SuppressLint("ShowToast")
						public void cancel()
						{
							
						}
					});
				}else{
					nexttime();
				}				
			}
			
		});
	}
	
	// 扫描条码返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan is handled: the text is saved at once and the editor advances
		// like the next-row button.
		if (resultCode == RESULT_OK)
		{
			// The scanner returns its text under the "result" key.
			String caiyangtiaomainfo = data.getExtras().getString("result");
			bechoosed_caiyangtiaoma.setText(caiyangtiaomainfo);
			// 获取当前选择数据
			int currentpostition = chooseposition;
			// 保存当前页面数据
			boolean issave = saveCurrentTDHIMilkCollect();
			// 保存成功
			if (issave)
			{
				// 如果当前选择为最后一个时
				if (currentpostition == Integer.parseInt(naiweishu_value)-1)
				{
					chooseposition = currentpostition;
					UIHelper.ToastMessage(this, "已到最后一个奶位");
				}
				else
				{
					currentpostition += 1;
					showTDHIMilkCollect(currentpostition);
					UIHelper.ToastMessage(this, "已选择第" + (currentpostition + 1) + "个奶位");
				}
				
				
			}
		}
	}
	
	//获取当天最大批次，当前批次为其加1
	private void getcurrentBatch(){
		
		// Sets currentBatch to today's highest batch plus one for this fd_cattle_id and jice_key;
		// saved batches 1 and 2 give 3, and no rows give 1.
		DbUtils db = DbUtils.create(this);
		currentBatch = 0;
		maxBatch = 0;
		
		//获取当前时间
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		// Also refreshes currenttime_value, whose first 10 characters (yyyy-MM-dd) form the LIKE
		// prefix for today's rows here and in lasttime/nexttime.
		currenttime_value = sDateFormat.format(new java.util.Date());
		Cursor cursor = null;
		
		try
		{
			
			// max() over no matching rows still returns one row holding NULL, hence the null and
			// "null" tests below.
			cursor = db.execQuery(new SqlInfo("SELECT  max(batch)  FROM t_milk_machine_collection WHERE fd_cattle_id=? and measurement_order =? and scanning_time like ?", fdframid_value, jice_key, currenttime_value.substring(0,10)+"%"));	
		}
		catch (DbException e)
		{
			e.printStackTrace();
			
		}
		if (cursor != null)
		{
			if (cursor.moveToNext())
			{
				if(cursor.getString(0) != null && !cursor.getString(0).equals("null")){
					currentBatch =  cursor.getInt(0);
					maxBatch =  cursor.getInt(0);
				}
			}
		}

		db.close();
		// The increment runs whether or not the query found a batch, so the result is never below
		// 1.
		currentBatch += 1;
	}

	//配置listview
	private void initListView()
	{
		listview.setAdapter(adapter);		
		// Each list rebuild ends here, so row 0 becomes the edit target every time.
		showTDHIMilkCollect(0);		//加载第一个奶位信息
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "点击第" + (position + 1) + "个奶位");
				// 保存当前页面数据
				boolean issave = saveCurrentTDHIMilkCollect();
				// 保存成功
				if (issave)
				{
					showTDHIMilkCollect(position);
					UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已切换到第" + (position + 1) + "个奶位");
				}
			}

		});
	}
	
	//显示对应奶位数据
	protected void showTDHIMilkCollect(int position){
		chooseposition = position;
		// The adapter highlights the row at select, so this keeps the list highlight in step with
		// the editor.
		adapter.select = position;		//更改背景色
		adapter.notifyDataSetChanged();	//通知Activity更新ListView 	
		
		if(chooseposition != -1){
			TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
			
			// Clearing first means values from the previous row never remain in the fields.
			bechoosed_niuhao.setText("");
			bechoosed_nailiang.setText("");
			bechoosed_nailiang.setHint("");
			bechoosed_caiyangtiaoma.setText("");
			//设置数据
			bechoosed_naiwei.setText(tMilkMachineCollection.getPlaceno()+(currentBatch-1)*Integer.parseInt(naiweishu_value)+"");
			bechoosed_niuhao.setText(tMilkMachineCollection.getFdcowid());
			// Milk goes into the hint, not the text, so a field left blank saves this stored value
			// again.
			bechoosed_nailiang.setHint(tMilkMachineCollection.getMilk()+"");
			bechoosed_caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
			// Puts the cursor after the loaded text so typing appends to it.
			bechoosed_niuhao.setSelection(tMilkMachineCollection.getFdcowid().length());
			bechoosed_caiyangtiaoma.setSelection(tMilkMachineCollection.getCaiyangtiaoma().length());
		}
	}
	
	//保存当前奶位信息
	protected boolean saveCurrentTDHIMilkCollect(){
		boolean iszixingsucess = false;
		if(chooseposition != -1){
			//获取当前操作数据
			TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
			//设置扫描时间
			SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
            // The time is stamped before validation; the day and month duplicate checks later read
            // it from stored rows.
            tMilkMachineCollection.setScanningtime(sDateFormat.format(new java.util.Date()));   
        	String niuhao = bechoosed_niuhao.getText().toString();
        	String nailiang = bechoosed_nailiang.getText().toString();
        	// A blank milk field falls back to the hint, that is the row's stored milk.
        	if (nailiang == null || nailiang.length() < 1)
            {
                nailiang = bechoosed_nailiang.getHint().toString();
            }
            String tiaoma = bechoosed_caiyangtiaoma.getText().toString();
            //判断是否改变了值
            boolean ischange = true;
            // When all three values match the row, whetheraccord is not recomputed. Milk is
            // compared as text, so typing "5" against a stored 5.0 ("5.0") counts as a change.
            if ((niuhao.equals(tMilkMachineCollection.getFdcowid()))
                    && (nailiang.equals(tMilkMachineCollection.getMilk()+""))
                    && tiaoma.equals(tMilkMachineCollection.getCaiyangtiaoma())){
            	ischange = false;
            }
            
			
			//检测牛号是否当天已存在
            //检测牛号是否为空 牛号长度
			if (niuhao != null && niuhao.length() > 0)
			{
				// Rejects the number if another row with the same cow number, fd_cattle_id and
				// jice_key was scanned today; the row's own id is excluded.
				if (checkNiuHaoInDay(niuhao, tMilkMachineCollection.getId(),jice_key,currentBatch))
				{
					UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "牛号已存在");
					return false;
				}
				else
				{
					//检测个体号是否在场内
					if (checkNiuHaoInFarm(niuhao))
					{
						if (chooseposition != -1)
						{
							tMilkMachineCollection.setFdcowid(niuhao); // 设置牛号
						}
						
					}
                    else
                    {
                    	if (chooseposition != -1)
                        {
                            //末尾不包含(非)时追加
                            if (!niuhao.contains("(非)"))
                            {
                                tMilkMachineCollection.setFdcowid(niuhao + "(非)");
                            }
                        }
                    }
				}
			} else{
				tMilkMachineCollection.setFdcowid("");  //未输入时为空
			}
			//检测日奶量
			if (nailiang != null && nailiang.length() > 0)
			{
				double nailiangdouble;
				try
				{
					// Text that is not a number takes the same toast as an out-of-range value.
					nailiangdouble = Double.valueOf(nailiang);  //转成double类型
				}
				catch (NumberFormatException e)
				{
					UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "奶量必须在0～100之间");
					return false;
				}
				// Accepts 0 inclusive to 100 exclusive; 99.9 passes and 100 is rejected.
				if ((nailiangdouble >= 0) &&(nailiangdouble < 100)) //判断有效性
				{
					if (chooseposition != -1)
	                {
						tMilkMachineCollection.setMilk(nailiangdouble);	//设置日奶量
	                }
					
				}
				else
				{
					UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "奶量必须在0～100之间");
					return false;
				}				
			}
			else{
				tMilkMachineCollection.setMilk(0.0);  //未输入时为0
			}
			
			//检测采样条码
			if (tiaoma != null && tiaoma.length() > 0)
			{
				// A barcode must be unique within the current calendar month for this
				// fd_cattle_id, ignoring the row's own id.
				if (checkCaiyangtiaomaInMonth(tiaoma,tMilkMachineCollection.getId()))  //当月判断采样重复，
				{
					UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "条形码当月已存在");
					return false;
				}
				else
				{
					if (chooseposition != -1)
					{
						tMilkMachineCollection.setCaiyangtiaoma(tiaoma);
					}					
				}

			}
			else{
				tMilkMachineCollection.setCaiyangtiaoma("");   //未输入时为空值
			}
			
			//检测是否符合条件
            if (ischange)
            {
            	// The value is computed from the row after the checks above, so it reflects the
            	// suffixed cow number and the parsed milk.
            	tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(), tMilkMachineCollection.getMilk(), tMilkMachineCollection.getCaiyangtiaoma()));
            }
			
            //保存数据
            try
            {
            	DbUtils db = DbUtils.create(this);
            	// Id 0 marks a row not yet stored. After the insert, the id is read back as the
            	// highest id for this fd_cattle_id.
            	if(tMilkMachineCollection.getId() == 0)   //id=0时为新建数据
            	{
            		db.save(tMilkMachineCollection);
            		db.close();
            		tMilkMachineCollection.setId(getMaxid());
            	}else{
            		// Only the listed columns are written, on the row matching this id.
            		db.update(tMilkMachineCollection, WhereBuilder.b("id","=",tMilkMachineCollection.getId()),"fd_cattle_id", "fd_cow_id", "electronic_eartag", "place_no", "measurement_order", "milk", "caiyangtiaoma", "scanning_time", "batch", "upload_state","shoujichuanma","whetheraccord");
            		db.close();
            	}
            	
            	datalist.set(chooseposition, tMilkMachineCollection);
        		adapter.notifyDataSetChanged();	//通知Activity更新ListView 
        		// After this, callers must pick a row through showTDHIMilkCollect; a second save
        		// before that returns false.
        		chooseposition = -1;
        		iszixingsucess = true;
            }catch(DbException e){
            	e.printStackTrace();
            }
		}
		return iszixingsucess;
	}
	
	//检测采样条码
	private Boolean checkCaiyangtiaomaInMonth(String caiyangtiaoma,int id){
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentmonth = sDateFormat.format(new java.util.Date()).substring(0, 7);  //获取当前月份
		List<TMilkMachineCollection> checkdatalist = new ArrayList<>();
		Boolean isexist = false;
		
		//获取数据库数据
		try
		{
			DbUtils db = DbUtils.create(this);
			checkdatalist = db.findAll(Selector.from(TMilkMachineCollection.class).where("caiyangtiaoma", "=", caiyangtiaoma).and("fd_cattle_id", "=", fdframid_value));
			db.close();
		}catch(DbException e){
			e.printStackTrace();
		}
		
		//判断是否存在
		if(checkdatalist != null && checkdatalist.size() > 0){
			for(int i = 0; i < checkdatalist.size(); i++){
				TMilkMachineCollection tMilkMachineCollection = checkdatalist.get(i);
				// Times of 10 characters or fewer are skipped, which also keeps substring in
				// range.
				if(tMilkMachineCollection.getScanningtime().length()>10 && tMilkMachineCollection.getScanningtime().substring(0, 7).equals(currentmonth)){
					// Excluding the same id lets a row be saved again with its own barcode.
					if(tMilkMachineCollection.getId() != id){
						isexist = true;
					}
				}
			}
		}else{
			isexist = false;
		}
		return isexist;
	}
	
	//检测牛号
	private Boolean checkNiuHaoInDay(String niuhao,int id,String measurementorder,int batch){
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentday = sDateFormat.format(new java.util.Date());  //获取当前天
		List<TMilkMachineCollection> checkdatalist = new ArrayList<>();
		Boolean isexist = false;
		
		//获取数据库数据
		try
		{
			DbUtils db = DbUtils.create(this);
			checkdatalist = db.findAll(Selector.from(TMilkMachineCollection.class).where("fd_cow_id", "=", niuhao).and("fd_cattle_id", "=", fdframid_value));
			db.close();
		}catch(DbException e){
			e.printStackTrace();
		}
		
		//判断是否存在
		if(checkdatalist != null && checkdatalist.size() > 0){
			for(int i = 0; i < checkdatalist.size(); i++){
				TMilkMachineCollection tMilkMachineCollection = checkdatalist.get(i);
				if(tMilkMachineCollection.getScanningtime().length()>10 && tMilkMachineCollection.getScanningtime().substring(0, 10).equals(currentday) && tMilkMachineCollection.getMeasurementorder().equals(measurementorder)){
					if(tMilkMachineCollection.getId() != id){
						isexist = true;
					}
				}
			}
		}else{
			isexist = false;
		}
		return isexist;
	}
	
	//检测是否在场内
	private Boolean checkNiuHaoInFarm(String niuhao){
		Boolean isexist = false;
		List<CowRecord> cowInfos = null;
		//获取数据库数据
		try
		{
			DbUtils db = DbUtils.create(this);
			cowInfos = db.findAll(Selector.from(CowRecord.class).where("cow_num","=",niuhao).and("fd_cattle_id", "=", fdframid_value));
		    db.close();
		    
		}catch (DbException e){
			e.printStackTrace(); 
		} 
		
		if(cowInfos != null && cowInfos.size() > 0){
			isexist = true;
		}else{
			isexist = false;
		}
		
		return isexist;
	}
	
	//按输入查询牛号并绑定下拉提示
	protected void SelectGlh()
	{
		try
		{
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			CowRecord cowRecord = new CowRecord();
			List<CowRecord> cowInfos = db.findAll(Selector.from(CowRecord.class).where("Cow_Num","like","%"+sGlh+"%").limit(6));
			//查询到内容
			if(cowInfos != null && cowInfos.size() > 0){
				List<String> arr = new ArrayList<>();
				for(int i = 0; i < cowInfos.size(); i++){
					cowRecord = cowInfos.get(i);
					arr.add(cowRecord.getCow_num());
				}	
					AutoCompleteTextViewAdapter<String> av = new AutoCompleteTextViewAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, arr);
					
					bechoosed_niuhao.setAdapter(av);
					
					//点击item事件
					bechoosed_niuhao.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int postition, long id)
						{
							// 获取当前选择数据
							int currentpostition = chooseposition;
							// 保存当前页面数据
							boolean issave = saveCurrentTDHIMilkCollect();
							// 保存成功
							if (issave)
							{
								// 如果当前选择为最后一个时
								if (currentpostition == Integer.parseInt(naiweishu_value)-1)
								{
									chooseposition = currentpostition;
									UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已到最后一个奶位");
								}
								else
								{
									currentpostition += 1;
									showTDHIMilkCollect(currentpostition);
									UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "已选择第" + (currentpostition + 1) + "个奶位");
								}
								
								
							}
						}
					});
					
					Log.e("查询", "次数");
				
			}else{
				UIHelper.ToastMessage(this, "未找到对应牛只！");
			}
		}catch(DbException e){
			System.out.println("Exception" + e);
		}
	}
	
	//监听牛号变化
	private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// sGlh holds the latest text for the LIKE pattern in SelectGlh.
        	sGlh = s.toString();
            //绑定数据(执行数据搜索)
            SelectGlh();            
        }
    };
    
    //检测符合条件
    private int checkDataWhetherAccord(String niuhao,double nailiang,String caiyangtiaoma){
    	
    	int whetheraccord = 0;
    	if(Integer.parseInt(checkintype_key) == 1){
	    	  //模式一
        	if((niuhao != null && niuhao.length() > 0) && (nailiang > 0) && (caiyangtiaoma != null && caiyangtiaoma.length() > 0)){
        		//符合条件
        		whetheraccord = 1;
        	}
        }else if(Integer.parseInt(checkintype_key) == 2){
        	//模式二
        	if((niuhao != null && niuhao.length() > 0) && (caiyangtiaoma != null && caiyangtiaoma.length() > 0)){
        		whetheraccord = 1;
        	}
        }else if(Integer.parseInt(checkintype_key) == 3){
        	//模式三
        	if((niuhao != null && niuhao.length() > 0) && (nailiang > 0)){
        		whetheraccord = 1;
        	}
        }
    	
    	return whetheraccord;
    }
    
    //获取最后一条记录ID
    private int getMaxid() {
    	int id = 1;
    	DbUtils db = DbUtils.create(this);
		Cursor cursor = null;
		
		try
		{
			cursor = db.execQuery(new SqlInfo("SELECT  max(id)  FROM t_milk_machine_collection WHERE fd_cattle_id=?", fdframid_value));
		}
		catch (DbException e)
		{
			e.printStackTrace();
			
		}
		if (cursor != null)
		{
			if (cursor.moveToNext())
			{
				if(cursor.getString(0) != null && !cursor.getString(0).equals("null")){
					id =  cursor.getInt(0);
				}
			}
		}

		db.close();
		return id;
    }
	
    //上一次
	private void lasttime(){
		//保存数据成功
		boolean issave = saveCurrentTDHIMilkCollect();
		if (issave)
		{
			// Batch 1 has no earlier batch, so the editor only returns to row 0.
			if (currentBatch == 1)
			{
				UIHelper.ToastMessage(TDHIMilkCollect_NewActivity.this, "暂无登记数据");
				showTDHIMilkCollect(0);
			}else{
				currentBatch -= 1;
				
				//创建列表数据源
				datalist = new ArrayList<>();
				// Fresh placeholders come first so place numbers with no stored row still appear.
				for(int i = 1; i < Integer.parseInt(naiweishu_value)+1; i++){
					datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
				}
				
				DbUtils db;
				List<TMilkMachineCollection> datalistInDb = null;
				try
				{
					db = DbUtils.create(this);
					// Matches today's date prefix, fd_cattle_id, jice_key and the new batch,
					// ordered by place_no so rows merge in ascending order.
					datalistInDb = db.findAll(Selector.from(TMilkMachineCollection.class).where("scanning_time","like",currenttime_value.substring(0, 10)+"%").and("fd_cattle_id", "=", fdframid_value).and("measurement_order", "=", jice_key).and("batch", "=", currentBatch).orderBy("place_no"));
					db.close();
				}catch (DbException e){
					e.printStackTrace();
				} 
				
				if(datalistInDb != null){
					for(int i = 0; i < datalistInDb.size(); i++){
						TMilkMachineCollection tMilkMachineCollection = datalistInDb.get(i);
						// A stored row with place number p replaces index p-1; a larger place
						// number is inserted at p-1 instead.
						if(tMilkMachineCollection.getPlaceno() <= datalist.size()){
							datalist.set(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
						}else{
							datalist.add(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
						}
					}
				}
				
				if(datalist != null && datalist.size() > 0){
					listview.setVisibility(View.VISIBLE);
					//重新配置listivew
					adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
					initListView();	
				}else{
					datalist = new ArrayList<>();
					for(int i = 0; i < Integer.parseInt(naiweishu_value)+1; i++){
						datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
					}
					adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
					initListView();	
				}
			}
		}
	}
	
	//下一次
	private void nexttime(){
		//保存数据成功
		boolean issave = saveCurrentTDHIMilkCollect();
		if (issave)
		{
			//如果是实时登记，当前登记 = 最大批次
			//获取最大批次
			getmaxBatch();
			//当前批次不小于最大批次
			if(maxBatch <= currentBatch){
				currentBatch += 1;  //当前批次增1

				//创建列表数据源
				datalist = new ArrayList<>();
				for(int i = 1; i < Integer.parseInt(naiweishu_value)+1; i++){
					datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
				}
				//重新配置listivew
				adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
				initListView();	
			}else{
				//登记历史数据，批次随最新登记数据最大批次变化而变化
				currentBatch += 1;  //当前批次增1
				
				//创建列表数据源
				datalist = new ArrayList<>();
				for(int i = 1; i < Integer.parseInt(naiweishu_value)+1; i++){
					datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
				}
				
				DbUtils db;
				List<TMilkMachineCollection> datalistInDb = null;
				try
				{
					db = DbUtils.create(this);
					// Same filter as in lasttime, now for the incremented batch.
					datalistInDb = db.findAll(Selector.from(TMilkMachineCollection.class).where("scanning_time","like",currenttime_value.substring(0, 10)+"%").and("fd_cattle_id", "=", fdframid_value).and("measurement_order", "=", jice_key).and("batch", "=", currentBatch).orderBy("place_no"));
					db.close();
				}catch (DbException e){
					e.printStackTrace();
				} 
				
				if(datalistInDb != null){
					for(int i = 0; i < datalistInDb.size(); i++){	
						TMilkMachineCollection tMilkMachineCollection = datalistInDb.get(i);
						if(tMilkMachineCollection.getPlaceno() <= datalist.size()){
							datalist.set(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
						}else{
							datalist.add(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
						}
					}
				}
				
				if(datalist != null && datalist.size() > 0){
					listview.setVisibility(View.VISIBLE);
					//重新配置listivew
					adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
					initListView();	
				}else{
					datalist = new ArrayList<>();
					for(int i = 1; i < Integer.parseInt(naiweishu_value)+1; i++){
						datalist.add(new TMilkMachineCollection(fdframid_value, "", "", i, jice_key, 0.0, "", "", currentBatch, 1, shoujichuanma,1));
					}
					adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_newmian, datalist);
					initListView();
				}
			}
		}
	}
	
	//获取最大批次
	private void getmaxBatch(){
		DbUtils db = DbUtils.create(this);
		maxBatch = 0;
		//获取当前时间
		SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		currenttime_value = sDateFormat.format(new java.util.Date());
		Cursor cursor = null;
		
				
		try
		{
			cursor = db.execQuery(new SqlInfo("SELECT  max(batch)  FROM t_milk_machine_collection WHERE fd_cattle_id=? and measurement_order =? and scanning_time like ?", fdframid_value, jice_key, currenttime_value.substring(0, 10)+"%"));	
			
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		if (cursor != null)
		{
			if (cursor.moveToNext())
			{
				if(cursor.getString(0) != null && !cursor.getString(0).equals("null")){
					maxBatch =  cursor.getInt(0);
				}
			}
		}

		db.close();
	}
	
	
	//生成自定义列表
	class MyAdapter extends ArrayAdapter<TMilkMachineCollection>
	{
		private int resource;
		public int select = -1;	
		public MyAdapter(Context context, int resourceId, List<TMilkMachineCollection> objects)
		{
			super(context, resourceId, objects);
			resource = resourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			TMilkMachineCollection tMilkMachineCollection = getItem(position);
			LayoutInflater inflater = getLayoutInflater();
			// A new view is inflated for every call; convertView is not reused.
			View view = inflater.inflate(resource, null);
			//设置当前选择项背景色
			if (select == position)
			{
				//默认选中
				view.setBackgroundColor(Color.parseColor("#ebf8ff"));
			}
			else
			{
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			// 奶位
			TextView naiwei = (TextView) view.findViewById(R.id.listitem_mian_naiwei);
			// Same label formula as the editor, so list and editor show the same number for a row.
			naiwei.setText(tMilkMachineCollection.getPlaceno()+(currentBatch-1)*Integer.parseInt(naiweishu_value)+"");
			// 牛号
			TextView niuhao = (TextView) view.findViewById(R.id.listitem_mian_niuhao);
			niuhao.setText(tMilkMachineCollection.getFdcowid());
			// 奶量
			TextView nailiang = (TextView) view.findViewById(R.id.listitem_mian_nailiang);
			nailiang.setText(tMilkMachineCollection.getMilk()+"");
			// 采样条码
			TextView caiyangtiaoma = (TextView) view.findViewById(R.id.listitem_mian_caiyangtiaoma);
			caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
			//list中的采样条码布局
			LinearLayout caiyangtiaomalayout = (LinearLayout) view.findViewById(R.id.listitem_mian_caiyangtiaomalayout);
			
			//设置界面是否显示
			if(Integer.parseInt(checkintype_key) == 1){
				nailiang.setVisibility(View.VISIBLE);
				loop_nailiang.setVisibility(View.VISIBLE);
				caiyangtiaomalayout.setVisibility(View.VISIBLE);
				loop_caiyangtiaoma.setVisibility(View.VISIBLE);
			}else if(Integer.parseInt(checkintype_key) == 2){		
				nailiang.setVisibility(View.GONE);
				loop_nailiang.setVisibility(View.GONE);
				caiyangtiaomalayout.setVisibility(View.GONE);
				loop_caiyangtiaoma.setVisibility(View.GONE);
				caiyangtiaomalayout.setVisibility(View.VISIBLE);
				loop_caiyangtiaoma.setVisibility(View.VISIBLE);
			}else if(Integer.parseInt(checkintype_key) == 3){
				nailiang.setVisibility(View.GONE);
				loop_nailiang.setVisibility(View.GONE);
				caiyangtiaomalayout.setVisibility(View.GONE);
				loop_caiyangtiaoma.setVisibility(View.GONE);
				nailiang.setVisibility(View.VISIBLE);
				loop_nailiang.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
}
