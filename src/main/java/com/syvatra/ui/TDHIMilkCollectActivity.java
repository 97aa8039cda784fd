/*
 * Screen for entering the per-cow rows of one collection batch (cow number, milk amount, sample
 * barcode) and saving them to the local t_milk_machine_collection table through xUtils DbUtils.
 * onCreate reads the first CowFarm row and the cached row count, shift and entry mode from the
 * "foidn_dhi" preferences. It then picks the batch to open with getcurrentBatch and fills datalist
 * with blank rows that MyAdapter renders. Tapping a cell stamps scanningtime_value, stores the row
 * index in chooseposition and opens an edit dialog or the scanner; their results come back through
 * onClickListener or onActivityResult and are checked against the database and the other rows. The
 * previous and next buttons save the batch only if scanningtime_value was stamped, then move
 * currentBatch and reload that batch's rows, so chooseposition and scanningtime_value must be set
 * before results or saves are applied.
 */
package com.syvatra.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvatra.R;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.CowRecord;
import com.syvatra.bean.TMilkMachineCollection;
import com.syvatra.common.MyDialog;
import com.syvatra.common.MyDialog.OnAlertViewClickListener;
import com.syvatra.utils.FDEditCaiYangTiaoMaDialog;
import com.syvatra.utils.FDEditNaiLiangDialog;
import com.syvatra.utils.FDEditNaiWeiDialog;
import com.syvatra.utils.FDEditNiuHaoDialog;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every database access opens its own DbUtils and closes it again within the same method, so no
 * connection is held between calls.
 */
public class TDHIMilkCollectActivity extends BaseActivity {

	private static final int Message_updatedata_niuhao = 1;
	
	@ViewInject(R.id.titleBar)
    private TextView titleBarView;
	@ViewInject(R.id.activity_loop_setting)
	Button setting;
	@ViewInject(R.id.activity_loop_Lasttime)
	Button lasttime;
	@ViewInject(R.id.activity_loop_nexttime)
	Button nexttime;
	@ViewInject(R.id.activity_loop_jice)
	TextView jice;
	@ViewInject(R.id.activity_loop_checkintype)
	TextView checkintype;
	@ViewInject(R.id.activity_loop_nailiang)
	TextView loop_nailiang;
	@ViewInject(R.id.activity_loop_caiyangtiaoma)
	TextView loop_caiyangtiaoma;
	@ViewInject(R.id.activity_loop_error)
	LinearLayout error;
	@ViewInject(R.id.activity_loop_naiweishu)
	EditText naiweishu;
	/**
	 * Rows of the batch on screen; after creation or renumbering, index i holds the row with
	 * placeno i + 1, and MyAdapter reads this same list.
	 */
	List<TMilkMachineCollection> datalist;
	MyAdapter adapter;
	CowFarm cowfram;
	/**
	 * Index in datalist that the next dialog save or scan result is written to; -1 means no row is
	 * targeted and such results are dropped.
	 */
	int chooseposition = -1;
	FDEditNaiLiangDialog editNaiLiangDialog;
	FDEditCaiYangTiaoMaDialog editCaiYangTiaoMaDialog;
	FDEditNaiWeiDialog editNaiWeiDialog;
	FDEditNiuHaoDialog editNiuHaoDialog;
	@ViewInject(R.id.activity_loop_listview)
	ListView listview;
	/**
	 * Indexed by jice_key minus one; jice_key is stored as "1" to "3", so a stored key outside
	 * that range makes the lookups in onCreate throw.
	 */
	String[] jice_states = {"1班","2班","3班"};
	String jice_value;
	String jice_key;
	String fdframid_value;
	String naiweishu_value;
	
	/**
	 * Indexed by checkintype_key minus one: key 1 requires milk and barcode, key 2 only the
	 * barcode, key 3 only the milk, as applied in checkDataWhetherAccord and MyAdapter.getView.
	 */
	String[] checkintype_states = {"奶量与条码","条码","奶量"};
	String checkintype_value;
	String checkintype_key;
	
	/**
	 * Empty until the first cell tap after a reset; a non-empty value marks the batch as edited,
	 * so navigation saves it, and it becomes the scanning time of rows that have none.
	 */
	String scanningtime_value = "";
	/**
	 * Timestamp of the last batch query; its first ten characters (yyyy-MM-dd) are the date prefix
	 * used in the LIKE filters when saving and loading.
	 */
	String currenttime_value = "";
	/**
	 * currentBatch is the batch number on screen, starting at 1; maxBatch is the highest batch
	 * already stored today for this farm id and shift.
	 */
	int currentBatch = 0;
	int maxBatch = 0;
	
	String shoujichuanma="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhimilkcollect);
        ViewUtils.inject(this);
        titleBarView.setText("奶样采集");
		
		//获取手机串码
		TelephonyManager tm = (TelephonyManager)this.getSystemService(this.TELEPHONY_SERVICE);
		// The TelephonyManager device id is copied into every row created on this screen.
		shoujichuanma=tm.getDeviceId();
		
		//返回
        ImageView backbutton = (ImageView)findViewById(R.id.back_return);
        backbutton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				//隐藏软键盘
		    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    	// getCurrentFocus can be null when nothing has focus, and there is then no window
		    	// token to hide the keyboard from.
		    	if(getCurrentFocus()!=null){
		    		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS); 
		    	}
		    	TDHIMilkCollectActivity.this.finish();
			}
        });
        
		//软键盘弹出时平移窗口
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
		//按回车键隐藏键盘
		naiweishu.setOnKeyListener(onKey); 
		
		//获取奶厅信息
		cowfram = new CowFarm();
		try{
			DbUtils db = DbUtils.create(this);
			// If the table is empty, the blank CowFarm created above stays, and its wid is used as
			// the fd_cattle_id filter in every later query.
			CowFarm cowframread = db.findFirst(Selector.from(CowFarm.class));
			if(cowframread!=null){
				cowfram = cowframread;
			}
			db.close();
	    }catch(DbException e){
	    	e.printStackTrace();
	    }
		fdframid_value = cowfram.getWid();
		
		//获取上次缓存
		SharedPreferences sp = getSharedPreferences("foidn_dhi", MODE_PRIVATE);
			
		// On first run the defaults are 24 rows, shift "1" and mode "1"; all three are stored as
		// strings and parsed where used.
		naiweishu_value = sp.getString("naiweishu", "24");
		jice_key = sp.getString("jice", "1");
		jice_value = jice_states[Integer.parseInt(jice_key)-1];
		checkintype_key = sp.getString("checkintype", "1");
		checkintype_value = checkintype_states[Integer.parseInt(checkintype_key)-1];
		
		// Run before the rows are built so the new rows carry the batch that resumes today's work,
		// one past the highest stored batch.
		getcurrentBatch();
		
		jice.setText(jice_states[Integer.parseInt(jice_key)-1]);
		jice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowChoise();
			}
		});
		checkintype.setText(checkintype_states[Integer.parseInt(checkintype_key)-1]);
		checkintype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ShowCheckInTypeChoise();
			}
		});
					
		// With an empty wid the error layout is shown instead of the list and datalist is not
		// built.
		if(fdframid_value.length()!=0){
			error.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			datalist = new ArrayList<TMilkMachineCollection>();
			// The loop runs from 1 to the row count inclusive, so "24" gives placeno 1 to 24, each
			// with milk 0, empty strings, upload state 1 and the complete flag 1.
			for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
				datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
			}
			adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);   
			listview.setAdapter(adapter);
		}else{
			error.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		
		setting.setOnClickListener(new OnClickListener() {
			
			
			@Override
			public void onClick(View view) {
				    // Clearing the selection keeps an index from the old list from being applied
				    // to the rebuilt one.
				    chooseposition = -1;
				    boolean iscontinue = true;
				    if(iscontinue){
					    // An empty field keeps the previous value; the text is not checked here,
					    // so the parseInt calls below need it to be digits.
					    if(naiweishu.getText().toString().length()>0)
					    	naiweishu_value = naiweishu.getText().toString();
					    if(jice.getText().toString().length()>0)
					    	jice_value = jice.getText().toString();
					    
					    // commit writes synchronously under the same keys that onCreate reads, so
					    // the choices survive a restart.
					    SharedPreferences mSharedPreferences  = getSharedPreferences( "foidn_dhi", MODE_PRIVATE);   
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.putString("naiweishu", naiweishu_value);
						editor.putString("jice", jice_key);
						editor.putString("checkintype", checkintype_key);
						editor.commit();
					    
						if(fdframid_value.length()!=0){
							error.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							// The list is rebuilt blank and any edits in the old list are
							// discarded without being saved.
							datalist = new ArrayList<TMilkMachineCollection>();
							for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
								datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
							}
							adapter = new MyAdapter(TDHIMilkCollectActivity.this, R.layout.addcaiyangtiaomalistitem_mian, datalist);   
							listview.setAdapter(adapter);
						}else{
							error.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}	
						UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "设置成功");
					    // Resetting the stamp keeps navigation from saving the blank list until a
					    // cell is tapped, and getcurrentBatch then re-reads the batch counters.
					    scanningtime_value = "";
						getcurrentBatch();
				    }
			}
		});
		
		lasttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//数据完整性判断
		    	int Whetheraccordcount = 0;	 
		        // New rows start with the complete flag at 1, so only rows re-checked by
		        // checkDataWhetherAccord after an edit can count as incomplete here.
		        for (int i = 0; i < datalist.size(); i++) {
		        	TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
		            if (tMilkMachineCollection.getWhetheraccord()==0) {
		            	Whetheraccordcount++;
		            }
		        }
		        if(Whetheraccordcount>0){
		        	// The confirm callback only proceeds when the returned label equals the
		        	// confirm label; cancel leaves the batch as it is.
		        	MyDialog.showAlertView(TDHIMilkCollectActivity.this, R.drawable.shape_btn, Whetheraccordcount+"组数据不完整,是否继续跳转",null,"取消"
		        			, new String[]{"确认"},
						new OnAlertViewClickListener() {
							@Override
							@SuppressLint("ShowToast")
							public void confirm(String result) {
								if(result.equals("确认")){
									lasttime();
								}
							}
							@Override
							@SuppressLint("ShowToast")
							public void cancel() {
							}
						});
		        }else{
		        	lasttime();
			    }
			}
		});
		
		nexttime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//数据完整性判断
		    	int Whetheraccordcount = 0;	 
		        for (int i = 0; i < datalist.size(); i++) {
		        	TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
		            if (tMilkMachineCollection.getWhetheraccord()==0) {
		            	Whetheraccordcount++;
		            }
		        }
		        if(Whetheraccordcount>0){
		        	MyDialog.showAlertView(TDHIMilkCollectActivity.this, R.drawable.shape_btn, Whetheraccordcount+"组数据不完整,是否继续跳转",null,"取消"
		        			, new String[]{"确认"},
						new OnAlertViewClickListener() {
							@Override
							@SuppressLint("ShowToast")
							public void confirm(String result) {
								if(result.equals("确认")){
									nexttime();
								}
							}
							@Override
							@SuppressLint("ShowToast")
							public void cancel() {
							}
						});
		        }else{
		        	nexttime();
			    }
			}
		});
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The request code is not checked, so any OK result is read as a scanner result carrying
		// the barcode in the "result" extra.
		if (resultCode == RESULT_OK) {
			//采样条码
			String caiyangtiaomainfo = data.getExtras().getString("result"); 
			// The duplicate check gets chooseposition, so the barcode already on the target row is
			// not counted against itself.
			if(!checkCaiyangtiaomaInMonth(caiyangtiaomainfo,chooseposition)){
				// With no row targeted, the scanned barcode is dropped without a message.
				if(chooseposition!=-1){
			        TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
			        tMilkMachineCollection.setCaiyangtiaoma(caiyangtiaomainfo);
			        tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma()));
			        datalist.set(chooseposition, tMilkMachineCollection);
			        adapter.notifyDataSetChanged();
			        chooseposition=-1;
				}
			}else{
				UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "条形码已存在");
			}
		}
	}
	
	// ascii转字符串
	public static String AsciiStringToString(String content) {
		String result = "";
		int length = content.length() / 2;
		for (int i = 0; i < length; i++) {
			String c = content.substring(i * 2, i * 2 + 2);
			int a = hexStringToAlgorism(c);
			char b = (char) a;
			String d = String.valueOf(b);
			result += d;
		}
		return result;
	}

	// 十六进制字符串转整数
	public static int hexStringToAlgorism(String hex) {
		// Walks the digits from right to left, weighting each by 16 to the power of its distance
		// from the end: "4A" gives 'A' = 10 x 1 plus '4' = 4 x 16, which is 74.
		hex = hex.toUpperCase();
		int max = hex.length();
		int result = 0;
		for (int i = max; i > 0; i--) {
			char c = hex.charAt(i - 1);
			int algorism = 0;
			if (c >= '0' && c <= '9') {
				algorism = c - '0';
			} else {
				// After upper-casing, any non-digit is mapped by c - 55, which gives 'A' = 10
				// through 'F' = 15; other characters are not rejected.
				algorism = c - 55;
			}
			// Math.pow returns a double, and the compound assignment narrows the sum back to int.
			result += Math.pow(16, max - i) * algorism;
		}
		return result;
	}

	/**
	 * Turns each byte into two hex digits; the 0xff mask keeps negative bytes in range, so the
	 * bytes 0x0F and 0xA0 give "0FA0".
	 */
	private String byteArrayToHexString(byte[] bytearray) {
		int i, j, in;
		String[] hex = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9","a", "b", "c", "d", "e", "f" };
		String out = "";
		for (j = 0; j < bytearray.length; ++j) {
			in = bytearray[j] & 0xff;
			i = (in >> 4) & 0x0f;
			out += hex[i];
			i = in & 0x0f;
			out += hex[i];
		}
		// The digit table is lower case, so the result is upper-cased at the end.
		return out.toUpperCase(Locale.getDefault());
	}
	
	//设置提交时间
	private void setScanningtime(){
		//如果提交时间为空，设置提交时间
	    if(scanningtime_value.equals("")){
		    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		    scanningtime_value = sDateFormat.format(new Date());
	    }
	}
	
	//选择选项列表器
	@SuppressLint("NewApi")
	private void ShowChoise(){
		// The two-argument Builder constructor with a theme needs API 11, which is what the NewApi
		// suppression covers.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("请选择几班");
		builder.setItems(jice_states, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    chooseposition = -1;
			    boolean iscontinue = true;
			    
			    // which is zero-based and the stored key is one-based: picking the second label
			    // (which = 1) stores "2".
			    jice_key = which+1 + "" ;
				jice_value = jice_states[which]+"";
				jice.setText(jice_states[which]);
				if(iscontinue){
				    if(naiweishu.getText().toString().length()>0)
				    	naiweishu_value = naiweishu.getText().toString();
				    // The label was set just above, so jice_value takes the chosen label unless
				    // the view has no text.
				    if(jice.getText().toString().length()>0)
				    	jice_value = jice.getText().toString();
				    
				    SharedPreferences mSharedPreferences  = getSharedPreferences( "foidn_dhi", MODE_PRIVATE);   
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					editor.putString("naiweishu", naiweishu_value);
					editor.putString("jice", jice_key);
					editor.putString("checkintype", checkintype_key);
					editor.commit();
				    
					// Same rebuild as the settings button: the shift is persisted and the list is
					// rebuilt blank under the new shift without saving the old rows.
					if(fdframid_value.length()!=0){
						error.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
						datalist = new ArrayList<TMilkMachineCollection>();
						for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
							datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
						}
						adapter = new MyAdapter(TDHIMilkCollectActivity.this, R.layout.addcaiyangtiaomalistitem_mian, datalist);   
						listview.setAdapter(adapter);
					}else{
						error.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}	
					UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "设置成功");
				    
				    scanningtime_value = "";
					getcurrentBatch();
				}
				
			}
		});
		builder.show();
	}
	
	//选择选项列表器
		@SuppressLint("NewApi")
		private void ShowCheckInTypeChoise(){
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("请选择填报方式");
			builder.setItems(checkintype_states, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    chooseposition = -1;
				    boolean iscontinue = true;
				    
				    // Picking a mode stores its one-based key, and rebuilding the adapter makes
				    // getView apply the new column visibility to every row.
				    checkintype_key = which+1 + "";
					checkintype_value = checkintype_states[which]+"";
					checkintype.setText(checkintype_states[which]);
					
					if(iscontinue){
					    if(naiweishu.getText().toString().length()>0)
					    	naiweishu_value = naiweishu.getText().toString();
					    if(jice.getText().toString().length()>0)
					    	jice_value = jice.getText().toString();
					    
					    SharedPreferences mSharedPreferences  = getSharedPreferences( "foidn_dhi", MODE_PRIVATE);   
						SharedPreferences.Editor editor = mSharedPreferences.edit();
						editor.putString("naiweishu", naiweishu_value);
						editor.putString("jice", jice_key);
						editor.putString("checkintype", checkintype_key);
						editor.commit();
					    
						if(fdframid_value.length()!=0){
							error.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);
							datalist = new ArrayList<TMilkMachineCollection>();
							for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
								datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
							}
							adapter = new MyAdapter(TDHIMilkCollectActivity.this, R.layout.addcaiyangtiaomalistitem_mian, datalist);   
							listview.setAdapter(adapter);
						}else{
							error.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
						}	
						UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "设置成功");
					    
					    scanningtime_value = "";
						getcurrentBatch();
					}
					
				}
			});
			builder.show();
		}
	
	//获取上次填写次数
	private void getcurrentBatch(){
		// Sets currentBatch to one past today's highest stored batch for this farm id and shift,
		// and maxBatch to that highest batch.
		DbUtils db = DbUtils.create(this);
		
		currentBatch = 0 ;
		maxBatch = 0 ;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		// The date part plus "%", such as a value starting with the current yyyy-MM-dd, lets LIKE
		// match every scanning time of today.
		currenttime_value = sDateFormat.format(new Date());
		Cursor cursor = null ;
		try {
			cursor = db.execQuery(new SqlInfo("SELECT  max(batch)  FROM t_milk_machine_collection WHERE fd_cattle_id=?"
					+ " and measurement_order =?"
					+ " and scanning_time like ?",
					fdframid_value, jice_key, currenttime_value.substring(0,10) + "%"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (cursor != null){
			if (cursor.moveToNext()){
				// MAX over no matching rows returns SQL NULL, so both counters stay 0; example: no
				// rows gives currentBatch 1, a stored maximum of 3 gives currentBatch 4 and
				// maxBatch 3.
				if(cursor.getString(0)!=null && !cursor.getString(0).equals("null")){
			    	currentBatch = cursor.getInt(0);
				    maxBatch = cursor.getInt(0);
				}
			}
		}
		db.close();
		currentBatch++;
	}
	
	//获取当天最大批次
	private void getmaxBatch(){
		// Same query as getcurrentBatch but leaves currentBatch alone; it also refreshes
		// currenttime_value, which nexttime then uses as its date prefix.
		DbUtils db = DbUtils.create(this);
				
		maxBatch = 0;
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		currenttime_value = sDateFormat.format(new Date());
		Cursor cursor = null ;
		try {
			cursor = db.execQuery(new SqlInfo("SELECT  max(batch)  FROM t_milk_machine_collection WHERE fd_cattle_id=?"
					+ " and measurement_order =?"
					+ " and scanning_time like ?",
					fdframid_value, jice_key, currenttime_value.substring(0,10) + "%"));
		} catch (DbException e) {
			e.printStackTrace();
		}
		if (cursor != null){
			if (cursor.moveToNext()){
				if(cursor.getString(0)!=null && !cursor.getString(0).equals("null")){
				    maxBatch = cursor.getInt(0);
				}
			}
		}
		db.close();
	}
	
	/**
	 * Returns true if the barcode is already used this month for this farm id in the database, or
	 * on another row of the list on screen.
	 */
	private  Boolean checkCaiyangtiaomaInMonth(String caiyangtiaoma,int position){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
		// The first seven characters of the date give the month as yyyy-MM.
		String currentmonth = sDateFormat.format(new Date()).substring(0, 7);
		List<TMilkMachineCollection> checkdatalist = new ArrayList<TMilkMachineCollection>();
		Boolean isexist = false;
		try {
			DbUtils db = DbUtils.create(this);
			checkdatalist =  db.findAll(Selector.from(TMilkMachineCollection.class)
					.where("caiyangtiaoma","=",caiyangtiaoma).and("fd_cattle_id","=",fdframid_value));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
        // Stored rows with the same barcode count only when their scanning time starts with the
        // current month, so a barcode used in an earlier month is accepted.
        if(checkdatalist!=null && checkdatalist.size()>0){ 
	        for (int i = 0; i < checkdatalist.size(); i++) { 
	        	TMilkMachineCollection tMilkMachineCollection = checkdatalist.get(i);
	        	if(tMilkMachineCollection.getScanningtime().substring(0, 7).equals(currentmonth)){
	        		isexist = true;
	        	}
	        }
        }else{
        	isexist = false;
        }
        
        // The row at position is skipped, and with -1 none is; blank rows hold "", so an empty
        // barcode is reported as existing whenever another row is still blank.
        for (int i = 0; i < datalist.size(); i++) { 
        	TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
        	if(tMilkMachineCollection.getCaiyangtiaoma().equals(caiyangtiaoma) && i!=position){
        		isexist = true;
        	}
        }
        
          return isexist;
	}
	
	/**
	 * Returns true if the cow number is stored today for this farm id under the same shift, or is
	 * on another row of the list on screen.
	 */
	private Boolean checkNiuHaoInDay(String niuhao,int position,String measurementorder){
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
		String currentday = sDateFormat.format(new Date());
		List<TMilkMachineCollection> checkdatalist = new ArrayList<TMilkMachineCollection>();
		Boolean isexist = false;
		try {
			DbUtils db = DbUtils.create(this);
			checkdatalist =  db.findAll(Selector.from(TMilkMachineCollection.class)
					.where("fd_cow_id","=",niuhao)
					.and("fd_cattle_id","=",fdframid_value));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
        if(checkdatalist!=null && checkdatalist.size()>0){ 
	        for (int i = 0; i < checkdatalist.size(); i++) { 
	        	TMilkMachineCollection tMilkMachineCollection = checkdatalist.get(i);
	        	// Both the day (yyyy-MM-dd) and the measurement order must match, so the same cow
	        	// may appear once per shift per day.
	        	if(tMilkMachineCollection.getScanningtime().substring(0, 10).equals(currentday)
	        			&& tMilkMachineCollection.getMeasurementorder().equals(measurementorder)){
	        		isexist = true;
	        	}
	        }
        }else{
        	isexist = false;
        }
        
        // The list holds one shift and batch, so this check compares only the cow number and skips
        // the row being edited.
        for (int i = 0; i < datalist.size(); i++) { 
        	TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
        	if(tMilkMachineCollection.getFdcowid().equals(niuhao) && i!=position){
        		isexist = true;
        	}
        }
        
          return isexist;
	}
	
	/**
	 * True if any CowRecord has this cow_num under the current farm id; a database error leaves it
	 * false.
	 */
	private Boolean checkNiuHaoInFarm(String niuhao){
		Boolean isexist = false;
		 List<CowRecord> cowInfos = null;
		try {
			DbUtils db = DbUtils.create(this);
			cowInfos = db.findAll(Selector.from(CowRecord.class)
					.where("cow_num","=",niuhao).and("fd_cattle_id","=",fdframid_value));
			db.close();
		} catch (DbException e) {
			e.printStackTrace();
		}
		if(cowInfos!=null && cowInfos.size()>0 ){
			isexist = true;
		}
		return isexist;
	}
	
	//判断是否符合测试标准，符合为1,不符合为0
	private int checkDataWhetherAccord(String niuhao,double nailiang,String caiyangtiaoma){
		int whetheraccord = 0;
		
		if(Integer.parseInt(checkintype_key)==1){
			if(niuhao!=null && niuhao.length()>0 && nailiang>0 && caiyangtiaoma!=null && caiyangtiaoma.length()>0){
				whetheraccord = 1;
			}else{
				whetheraccord = 0;
			}
		}else if(Integer.parseInt(checkintype_key)==2){
			if(niuhao!=null && niuhao.length()>0 && caiyangtiaoma!=null && caiyangtiaoma.length()>0){
				whetheraccord = 1;
			}else{
				whetheraccord = 0;
			}
		}else if(Integer.parseInt(checkintype_key)==3){
			if(niuhao!=null && niuhao.length()>0 && nailiang>0){
				whetheraccord = 1;
			}else{
				whetheraccord = 0;
			}
		}
		
		return whetheraccord;
	}
	
	/**
	 * Saves the batch if it was edited, then steps back one batch and loads that batch's stored
	 * rows over a blank template.
	 */
	private void lasttime(){
    	
		//保存缓存
		if(!scanningtime_value.equals(""))//修改过数据，需要保存
    	{
    		try {
    			//清空原有数据
				DbUtils db = DbUtils.create(this);
				// Delete-then-insert replaces today's rows of this batch, so rows removed from the
				// list with the delete button are removed from the database too.
				db.delete(TMilkMachineCollection.class,WhereBuilder.b("scanning_time", "like", currenttime_value.substring(0,10)+"%").and("fd_cattle_id","=",fdframid_value).and("measurement_order","=",jice_key).and("batch","=",currentBatch));
				db.close();
			} catch (DbException e) {
				e.printStackTrace();
			}
    		
    		for (int i = 0; i < datalist.size(); i++) {
    			TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
    			// A row with an ear tag whose cow number holds anything but letters and digits,
    			// such as one ending in "(非)", is saved with an empty cow number.
    			if(tMilkMachineCollection.getElectroniceartag()!=null && tMilkMachineCollection.getElectroniceartag().length()>0&&!tMilkMachineCollection.getFdcowid().matches("[A-Za-z0-9]*")){
    				tMilkMachineCollection.setFdcowid("");
				}
    			
    			try {
    				TMilkMachineCollection copy_tMilkMachineCollection ;
    				//日期相关需特殊处理
    				if(!tMilkMachineCollection.getScanningtime().equals("")){
    					copy_tMilkMachineCollection = new TMilkMachineCollection(tMilkMachineCollection.getFdcattleid(),tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getElectroniceartag(),
    		    			tMilkMachineCollection.getPlaceno(),tMilkMachineCollection.getMeasurementorder(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma(),
    		    			tMilkMachineCollection.getScanningtime(),tMilkMachineCollection.getBatch(),tMilkMachineCollection.getUploadstate(),tMilkMachineCollection.getShoujichuanma(),tMilkMachineCollection.getWhetheraccord());
    				}else{
    					copy_tMilkMachineCollection = new TMilkMachineCollection(tMilkMachineCollection.getFdcattleid(),tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getElectroniceartag(),
    					tMilkMachineCollection.getPlaceno(),tMilkMachineCollection.getMeasurementorder(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma(),
    			    scanningtime_value,tMilkMachineCollection.getBatch(),tMilkMachineCollection.getUploadstate(),tMilkMachineCollection.getShoujichuanma(),tMilkMachineCollection.getWhetheraccord());
    				}
    				
    			//保存最新修改数据
				DbUtils db = DbUtils.create(this);
				// Each row is saved in its own open and close, and a failure on one row is printed
				// while the loop goes on with the next.
				db.saveOrUpdate(copy_tMilkMachineCollection);
				db.close();
    			} catch (DbException e) {
    				e.printStackTrace();
    			}
    		}
    		
    	}
		
		// Batch 1 is the lowest: only the message is shown, nothing is reloaded, and the stamp
		// stays set.
		if(currentBatch!=1){
			currentBatch--;
			//加载本次信息
			datalist = new ArrayList<TMilkMachineCollection>();
		    // The blank template comes first, so place numbers with no stored row still show as
		    // empty rows.
		    for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
				datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
			}
		    
		    List<TMilkMachineCollection> datalistInDb = null;
		    try {
		    	DbUtils db = DbUtils.create(this);
		    	datalistInDb = db.findAll(Selector.from(TMilkMachineCollection.class).where("scanning_time", "like", currenttime_value.substring(0,10)+"%")
		    			.and("fd_cattle_id","=",fdframid_value)
		    			.and("measurement_order","=",jice_key)
					    .and("batch","=",currentBatch)
					    .orderBy("place_no"));
		    	db.close();
		    } catch (DbException e) {
		    	e.printStackTrace();
		    }
		    // Stored rows go to index placeno - 1, so placeno 5 replaces index 4; a placeno above
		    // the list size is inserted at that index instead.
		    if(datalistInDb!=null){//将数据填回datalist
			    for(int i=0;i<datalistInDb.size();i++){
				    	TMilkMachineCollection tMilkMachineCollection = datalistInDb.get(i);
				    	if(tMilkMachineCollection.getPlaceno()<=datalist.size()){
				    		datalist.set((tMilkMachineCollection.getPlaceno())-1, tMilkMachineCollection);
				    	}else{
				    		datalist.add(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
				    	}
			    }
		    }

		    if(datalist!=null && datalist.size()>0){
		    	listview.setVisibility(View.VISIBLE);
				adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);
				listview.setAdapter(adapter);
			}else{
		    	datalist = new ArrayList<TMilkMachineCollection>();
		    	for(int i = 0 ; i < Integer.parseInt(naiweishu_value)+1; i++){
					datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
				}
		    	adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);
				listview.setAdapter(adapter);
			}
		}else{
			UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "暂无登记数据");
		}
	}
	
	/**
	 * Saves the batch if it was edited, then moves forward to the next stored batch or starts a
	 * new blank one.
	 */
	private void nexttime(){
		//清除被选中项
	    chooseposition = -1;
	    
	    //保存缓存
		if(!scanningtime_value.equals(""))//修改过数据，需要保存
    	{
    		try {
    			//清空原有数据
				DbUtils db = DbUtils.create(this);
				db.delete(TMilkMachineCollection.class, WhereBuilder.b("scanning_time", "like", currenttime_value.substring(0,10)+"%").and("fd_cattle_id","=",fdframid_value).and("measurement_order","=",jice_key).and("batch","=",currentBatch));
				db.close();
			} catch (DbException e) {
				e.printStackTrace();
			}
		
    		
    		for (int i = 0; i < datalist.size(); i++) {
    			TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
    			//有电子耳标且牛号不全为字母数字时，牛号置空
				if(tMilkMachineCollection.getElectroniceartag()!=null && tMilkMachineCollection.getElectroniceartag().length()>0&&!tMilkMachineCollection.getFdcowid().matches("[A-Za-z0-9]*")){
					tMilkMachineCollection.setFdcowid("");
				}
				
    			try {
    				TMilkMachineCollection copy_tMilkMachineCollection ;
    				//日期相关需特殊处理
    				if(!tMilkMachineCollection.getScanningtime().equals("")){
    					copy_tMilkMachineCollection = new TMilkMachineCollection(tMilkMachineCollection.getFdcattleid(),tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getElectroniceartag(),
    		    			tMilkMachineCollection.getPlaceno(),tMilkMachineCollection.getMeasurementorder(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma(),
    		    			tMilkMachineCollection.getScanningtime(),tMilkMachineCollection.getBatch(),tMilkMachineCollection.getUploadstate(),tMilkMachineCollection.getShoujichuanma(),tMilkMachineCollection.getWhetheraccord());
    				}else{
    					copy_tMilkMachineCollection = new TMilkMachineCollection(tMilkMachineCollection.getFdcattleid(),tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getElectroniceartag(),
    					tMilkMachineCollection.getPlaceno(),tMilkMachineCollection.getMeasurementorder(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma(),
    			    scanningtime_value,tMilkMachineCollection.getBatch(),tMilkMachineCollection.getUploadstate(),tMilkMachineCollection.getShoujichuanma(),tMilkMachineCollection.getWhetheraccord());
    				}
  				
    			//保存最新修改数据
    			DbUtils db = DbUtils.create(this);
    			
				db.saveOrUpdate(copy_tMilkMachineCollection);
				
				db.close();
    			} catch (DbException e) {
    				e.printStackTrace();
    			}
    		}
    	}
		
		// Called after the save, so a batch that has just been written counts toward today's
		// maximum.
		getmaxBatch();
		// Example: with batches 1 to 3 stored, viewing 3 gives a new blank batch 4, while viewing
		// 2 loads stored batch 3.
		if(maxBatch<=currentBatch){
    		//下次信息
			currentBatch++;
			datalist = new ArrayList<TMilkMachineCollection>();
			for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
				datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
			}
			adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);
			listview.setAdapter(adapter);
			
			// A new batch starts unstamped, so leaving it untouched saves nothing.
			scanningtime_value = "";
    	}else{
    		//下次信息
			currentBatch++;
			// A stored batch is loaded and the stamp is kept, so leaving it saves it again.
			datalist = new ArrayList<TMilkMachineCollection>();
		    for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
				datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
			}
		    List<TMilkMachineCollection> datalistInDb = null;
		    try {
		    	DbUtils db = DbUtils.create(this);
		    	datalistInDb = db.findAll(Selector.from(TMilkMachineCollection.class).where("scanning_time", "like", currenttime_value.substring(0,10)+"%")
		    			.and("fd_cattle_id","=",fdframid_value)
		    			.and("measurement_order","=",jice_key)
					    .and("batch","=",currentBatch)
					    .orderBy("place_no"));
		    	db.close();
		    } catch (DbException e) {
		    	e.printStackTrace();
		    }
		    if(datalistInDb!=null){//将数据填回datalist
			    for(int i=0;i<datalistInDb.size();i++){
				    	TMilkMachineCollection tMilkMachineCollection = datalistInDb.get(i);
				    	if(tMilkMachineCollection.getPlaceno()<=datalist.size()){
				    		datalist.set((tMilkMachineCollection.getPlaceno())-1, tMilkMachineCollection);
				    	}else{
				    		datalist.add(tMilkMachineCollection.getPlaceno()-1, tMilkMachineCollection);
				    	}
			    }
		    }

		    if(datalist!=null && datalist.size()>0){
		    	listview.setVisibility(View.VISIBLE);
				adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);
				listview.setAdapter(adapter);
			}else{
		        datalist = new ArrayList<TMilkMachineCollection>();
			    for(int i = 1 ; i < Integer.parseInt(naiweishu_value)+1; i++){
					datalist.add(new TMilkMachineCollection(fdframid_value,"","",i,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
				}
			    adapter = new MyAdapter(this, R.layout.addcaiyangtiaomalistitem_mian, datalist);
				listview.setAdapter(adapter);
			}
    	}
	}
	
	//编辑对话框按钮点击事件
		private OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏软键盘
		    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    	// The keyboard is hidden first, so it does not stay open after the dialog closes.
		    	if(imm.isActive()){
		    	    imm.hideSoftInputFromWindow(v.getWindowToken(),0); 
		    	}
				
				switch (v.getId()) {
				    case R.id.edit_naiwei_dialog_btn_join://添加按钮
						// Inserts a blank row before the selected one and renumbers placeno as 1
						// to n; for example, inserting at index 2 in 24 rows gives 25, and the old
						// third row becomes placeno 4.
						if(chooseposition!=-1){
							datalist.add(chooseposition, new TMilkMachineCollection(fdframid_value,"","",chooseposition,jice_key,0d,"","",currentBatch,1,shoujichuanma,1));
							for(int i=0;i<datalist.size();i++){
								TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
								tMilkMachineCollection.setPlaceno(i+1);
								datalist.set(i, tMilkMachineCollection);
								adapter.notifyDataSetChanged();
								chooseposition=-1;
							}
						}
						if(editNaiWeiDialog!=null){
						editNaiWeiDialog.dismiss();
						}
				    	break;
				    case R.id.edit_naiwei_dialog_btn_delete://删除按钮
						// Removes the selected row and renumbers the rest from 1, so the list can
						// be shorter than the stored row count.
						if(chooseposition!=-1){
							datalist.remove(chooseposition);
							for(int i=0;i<datalist.size();i++){
								TMilkMachineCollection tMilkMachineCollection = datalist.get(i);
								tMilkMachineCollection.setPlaceno(i+1);
								datalist.set(i, tMilkMachineCollection);
								adapter.notifyDataSetChanged();
								chooseposition=-1;
							}
						}
						if(editNaiWeiDialog!=null){
						editNaiWeiDialog.dismiss();
						}
				    	break;
				    case R.id.edit_naiwei_dialog_btn_setting://自动循环设置
				    	// Only reports whether a row was selected; no state is changed.
				    	if(chooseposition!=-1){ 
							UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "自动循环起始点设置成功");
						}else{
							UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "自动循环起始点设置失败");
						}
						if(editNaiWeiDialog!=null){
						editNaiWeiDialog.dismiss();
						}
				    	break;
					case R.id.edit_nailiang_dialog_btn_save://奶量信息编辑按钮
						String nailianginfo = editNaiLiangDialog.text_info.getText().toString().trim();
						if(nailianginfo.length()>0){
							double nailiangdouble;
							try {
								nailiangdouble = Double.valueOf(nailianginfo);
							} catch (NumberFormatException e) {
								// Text that does not parse shows the range message, and break
								// leaves the switch without dismissing, so the dialog stays open
								// for correction.
								UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "奶量必须在0～100之间");
								break;
							}
							// The accepted range includes 0 and excludes 100: "99.9" is saved,
							// while "100" shows the message and keeps the dialog open.
							if(nailiangdouble >= 0 && nailiangdouble < 100){
								if(chooseposition!=-1){
					                TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
					                tMilkMachineCollection.setMilk(nailiangdouble);
					                tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(), tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma()));
					                datalist.set(chooseposition, tMilkMachineCollection);
					                adapter.notifyDataSetChanged();
					                chooseposition = -1;
				                }
						        if(editNaiLiangDialog!=null){
								editNaiLiangDialog.dismiss();
								}
						        break;
							}else{ 
					            UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "奶量必须在0～100之间");  
					            break; 
				            }
					    }else{ 
					        UIHelper.ToastMessage(TDHIMilkCollectActivity.this, "奶量不能为空"); 
				            break; 
				        } 
					    
					case R.id.edit_caiyangtiaoma_dialog_btn_save://采样条码编辑按钮
						// The barcode dialog is dismissed in both outcomes, so a duplicate entry
						// has to be typed again.
						String caiyangtiaomainfo = editCaiYangTiaoMaDialog.text_info.getText().toString().trim();
						if(!checkCaiyangtiaomaInMonth(caiyangtiaomainfo,chooseposition)){
							if(chooseposition!=-1){
						        TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
						        tMilkMachineCollection.setCaiyangtiaoma(caiyangtiaomainfo);
						        tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma()));
						        datalist.set(chooseposition, tMilkMachineCollection);
						        adapter.notifyDataSetChanged();
						        chooseposition = -1;
							}
						}else{
							UIHelper.ToastMessage(TDHIMilkCollectActivity.this,"条形码已存在");
						}

						if(editCaiYangTiaoMaDialog!=null){
						editCaiYangTiaoMaDialog.dismiss();
						}
						break;
					case R.id.edit_niuhao_dialog_btn_save://牛号编辑按钮
						String niuhaoinfo = editNiuHaoDialog.text_info.getText().toString().trim();
						// A cow number used today in this shift or on another row is refused; a
						// number found in the farm's CowRecord is stored as typed; any other
						// number is stored with the "(非)" suffix and is still non-empty for the
						// completeness check.
						if(!checkNiuHaoInDay(niuhaoinfo,chooseposition,jice_key)){
							if(checkNiuHaoInFarm(niuhaoinfo)){
								if(chooseposition!=-1){
							        TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
							        tMilkMachineCollection.setFdcowid(niuhaoinfo);
							        tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma()));
							        datalist.set(chooseposition, tMilkMachineCollection);
							        adapter.notifyDataSetChanged();
							        chooseposition = -1;
								}
							}else{
								if(chooseposition!=-1){
							        TMilkMachineCollection tMilkMachineCollection = datalist.get(chooseposition);
							        tMilkMachineCollection.setFdcowid(niuhaoinfo+"(非)");
							        tMilkMachineCollection.setWhetheraccord(checkDataWhetherAccord(tMilkMachineCollection.getFdcowid(),tMilkMachineCollection.getMilk(),tMilkMachineCollection.getCaiyangtiaoma()));
							        datalist.set(chooseposition, tMilkMachineCollection);
							        adapter.notifyDataSetChanged();
							        chooseposition = -1;
								}
							}
						}else{
							UIHelper.ToastMessage(TDHIMilkCollectActivity.this,"牛号已存在");
						}//end else 提示牛号在本班本次已存在
						
						if(editNiuHaoDialog!=null){
						editNiuHaoDialog.dismiss();
						}
						break;
					default:
						break;
				}
			}
		};
		
		//按回车键隐藏键盘
		View.OnKeyListener onKey = new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the key code is tested, so both the down and up events of Enter are
				// consumed.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {  
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if(imm.isActive()){
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					}
					handled = true;
					} 
				return handled;	
				} 
			}; 
			
	/**
	 * Renders one datalist row per item and wires each cell to set chooseposition and open the
	 * matching editor or the scanner.
	 */
	class MyAdapter extends ArrayAdapter<TMilkMachineCollection> {   
	    private int resource;
	    /**
	     * Index drawn with the grey background; each cell tap sets it, and nothing shown here
	     * clears it.
	     */
	    public int select = -1;
	    
	    public MyAdapter(Context context, int resourceId, List<TMilkMachineCollection> objects) {   
	        super(context, resourceId, objects);    
	        resource = resourceId;   
	    } 
	    public View getView(final int position, View convertView, ViewGroup parent) {   
	        TMilkMachineCollection tMilkMachineCollection = getItem(position);   
	        LayoutInflater inflater = getLayoutInflater();  
	        // A new view is inflated on every call and convertView is not reused, so each view's
	        // listeners capture that call's position.
	        View view = inflater.inflate(resource, null);   
		    
		    if (select == position) {
				view.setBackgroundColor(Color.parseColor("#dddddd"));
			} else {
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		    
	        TextView naiwei = (TextView)view.findViewById(R.id.listitem_mian_naiwei);    
	        // The shown number continues across batches: placeno + (currentBatch - 1) x row count,
	        // so placeno 5 in batch 3 with 24 rows shows 53.
	        naiwei.setText(String.valueOf((tMilkMachineCollection.getPlaceno())+((currentBatch-1)*Integer.parseInt(naiweishu_value))));
	        naiwei.setOnClickListener(new OnClickListener() {  
				@Override
				public void onClick(View arg0) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();
		    		editNaiWeiDialog = new FDEditNaiWeiDialog(TDHIMilkCollectActivity.this,R.style.alertView,onClickListener);
		    		editNaiWeiDialog.show();  
				}  
			});
	        
	        TextView niuhao = (TextView)view.findViewById(R.id.listitem_mian_niuhao);  
	        niuhao.setText(tMilkMachineCollection.getFdcowid());   
	        niuhao.setOnClickListener(new OnClickListener() {   
				@Override
				public void onClick(View arg0) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();
					DbUtils db = DbUtils.create(TDHIMilkCollectActivity.this);
		    		editNiuHaoDialog = new FDEditNiuHaoDialog(TDHIMilkCollectActivity.this,R.style.alertView,onClickListener,db);
		    		editNiuHaoDialog.show();
		    		db.close();
				}
			});
	        
	        
	        TextView nailiang = (TextView)view.findViewById(R.id.listitem_mian_nailiang);  
	        nailiang.setText(String.valueOf(tMilkMachineCollection.getMilk()));
	        nailiang.setOnClickListener(new OnClickListener() {   
				@Override
				public void onClick(View arg0) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();
		    		editNaiLiangDialog = new FDEditNaiLiangDialog(TDHIMilkCollectActivity.this,R.style.alertView,onClickListener);
		    		editNaiLiangDialog.show();
				}
			});
	        
	        // The cow number scan button only selects the row; it does not start the scanner.
	        ImageButton niuhaosaomiao = (ImageButton)view.findViewById(R.id.listitem_mian_niuhaosaomiao);
	        niuhaosaomiao.setOnClickListener(new OnClickListener() {  
				@Override
				public void onClick(View view) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();
				}
	        });
	        
	        TextView caiyangtiaoma = (TextView)view.findViewById(R.id.listitem_mian_caiyangtiaoma);  
	        caiyangtiaoma.setText(tMilkMachineCollection.getCaiyangtiaoma());
	        caiyangtiaoma.setOnClickListener(new OnClickListener() {   
				@Override
				public void onClick(View arg0) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();
		    		editCaiYangTiaoMaDialog = new FDEditCaiYangTiaoMaDialog(TDHIMilkCollectActivity.this,R.style.alertView,onClickListener);
		    		editCaiYangTiaoMaDialog.show();
				}
			});
	        ImageButton caiyangtiaomasaomiao = (ImageButton)view.findViewById(R.id.listitem_mian_caiyangtiaomasaomiao);
	        caiyangtiaomasaomiao.setOnClickListener(new OnClickListener() {  
				@Override
				public void onClick(View view) {
					//添加提交时间
					setScanningtime();
					chooseposition = position;
					adapter.select = position;
					adapter.notifyDataSetChanged();

					// The barcode comes back through onActivityResult and is written to the row
					// stored in chooseposition above.
					Intent intent = new Intent(TDHIMilkCollectActivity.this,CaptureActivity.class);  
					startActivityForResult(intent,0);	
				}
	        });
	        
	        LinearLayout caiyangtiaomalayout = (LinearLayout)view.findViewById(R.id.listitem_mian_caiyangtiaomalayout);
	        Log.e("yxy", "checkintype_key:"+checkintype_key);
	        // Mode 1 shows both columns; mode 2 hides both and then shows the barcode column,
	        // leaving milk hidden; mode 3 shows only milk. The activity's column headers are
	        // toggled on every row render.
	        if(Integer.parseInt(checkintype_key)==1){
	        	nailiang.setVisibility(View.VISIBLE);
	        	loop_nailiang.setVisibility(View.VISIBLE);
	        	caiyangtiaomalayout.setVisibility(View.VISIBLE);
	        	loop_caiyangtiaoma.setVisibility(View.VISIBLE);
	        }else if(Integer.parseInt(checkintype_key)==2){
	        	nailiang.setVisibility(View.GONE);
	        	loop_nailiang.setVisibility(View.GONE);
	        	caiyangtiaomalayout.setVisibility(View.GONE);
	        	loop_caiyangtiaoma.setVisibility(View.GONE);
	        	caiyangtiaomalayout.setVisibility(View.VISIBLE);
	        	loop_caiyangtiaoma.setVisibility(View.VISIBLE);
	        }else if(Integer.parseInt(checkintype_key)==3){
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
