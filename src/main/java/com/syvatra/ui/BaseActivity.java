/*
 * Base activity that records the screen size and registers itself with AppManager when created,
 * then unregisters when destroyed. It also offers helpers that read the local xUtils database.
 * Most helpers turn rows into SpinnerData id/label pairs: each opens a DbUtils for this activity,
 * runs one query and drops rows whose id or label is null. On DbException they show a toast and
 * return the list gathered so far, so the result is never null. The single-record lookups return
 * the first match, or null when nothing matches or the query throws.
 */
package com.syvatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;

import com.syvatra.adapter.SpinnerData;
import com.syvatra.bean.CowBar;
import com.syvatra.bean.CowFarm;
import com.syvatra.bean.DiseaseDb;
import com.syvatra.bean.PubEmployees;
import com.syvatra.bean.SysCode;
import com.syvatra.bean.User;
import com.syvatra.common.AppManager;
import com.syvatra.utils.UIHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity{

	/**
	 * screenWidth is static, so every activity shares it and each onCreate overwrites it;
	 * screenHeight belongs to each instance.
	 */
	public static int screenWidth = 0; 
	private int screenHeight = 0; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 Display display = this.getWindowManager().getDefaultDisplay();  
         BaseActivity.screenWidth = display.getWidth(); 
         screenHeight = display.getHeight(); 
		// Registration happens after super.onCreate and is paired with finishActivity in
		// onDestroy, so the AppManager list follows the activity lifecycle.
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}
	
	
	/**
	 * 查询本地用户
	 * @return
	 */
	public List<SpinnerData> getUserSpinner() {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			// findAll can give null when nothing is found, which is why the loop is guarded.
			List<User> userList = db.findAll(User.class);
			if (userList !=null) {
				for (User user : userList) {
					// Rows lacking an id or a name are skipped, so every entry has both; three
					// users with one null username yield two entries.
					if(user.getUserid() !=null && user.getUsername() !=null){
						SpinnerData spinner = new SpinnerData(user.getUserid(),user.getUsername());
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			// The toast replaces the exception and the partly filled or empty list is still
			// returned.
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地用户出错了");
		}
		return userSpinner;
	}
	/**
	 * 根据职位查询本地员工信息
	 * @param post
	 * @return
	 */
	public List<SpinnerData> getEmployeesSpinner(String post) {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			// Only employees whose post column equals the argument are listed, with wid as id and
			// ename as label.
			List<PubEmployees> pubEmployeesList  = db.findAll(Selector.from(PubEmployees.class)
					.where("post", "=", post));
			if (pubEmployeesList !=null) {
				for (PubEmployees pubEmployees : pubEmployeesList) {
					if(pubEmployees.getWid() !=null && pubEmployees.getEname() !=null){
						SpinnerData spinner = new SpinnerData(pubEmployees.getWid(),pubEmployees.getEname());
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地用户出错了");
		}
		return userSpinner;
	}
	/**
	 * 查询本地牛舍
	 * @return
	 */
	public List<SpinnerData> getCowBarSpinner() {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			List<CowBar> list  = db.findAll(CowBar.class);
			if (list !=null) {
				for (CowBar bean : list) {
					if(bean.getWid() !=null && bean.getBarName() !=null){
						// The label joins the group and name, so group "A" and name "1" give
						// "A(1)". Only the name is null-checked, so a null group is concatenated
						// as the text null.
						SpinnerData spinner = new SpinnerData(bean.getWid(),bean.getBarGroup()+"("+bean.getBarName()+")");
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地牛舍出错了");
		}
		return userSpinner;
	}
	/**
	 * 产犊
	 * @return
	 */
	public List<SpinnerData> getCowBarSpinnerByCalving() {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			// Selects bars whose barType is "3" or "4", compared as strings, and labels each one
			// with its bar name alone.
			List<CowBar> list  =  db.findAll(Selector.from(CowBar.class)
					.where("barType", "=", "3").or(WhereBuilder.b("barType", "=", "4")));
			if (list !=null) {
				for (CowBar bean : list) {
					if(bean.getWid() !=null && bean.getBarName() !=null){
						SpinnerData spinner = new SpinnerData(bean.getWid(),bean.getBarName());
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地牛舍出错了");
		}
		return userSpinner;
	}
	/**
	 * 根据字典类别查询字典
	 * @param zdlb
	 * @return
	 */
	public List<SpinnerData> getSysCode(String zdlb) {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			// zdlb picks the dictionary category; each entry uses zdbm as its id and zdmc as its
			// label.
			List<SysCode> list = db.findAll(Selector.from(SysCode.class).where("zdlb", "=", zdlb));
			if (list !=null) {
				for (SysCode bean : list) {
					if(bean.getZdbm() !=null && bean.getZdmc() !=null){
						SpinnerData spinner = new SpinnerData(bean.getZdbm(),bean.getZdmc());
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询字典出错了");
		}finally{
    		// Closing in finally releases the connection on both success and failure.
    		if(db!=null){
    			db.close();
    		}
    	}
		return userSpinner;
	}
	/**
	 * 获取疾病库中的信息
	 * @return
	 */
	public List<SpinnerData> getDiseaseDb() {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> spinnerList = new ArrayList<SpinnerData>();
		try {
			List<DiseaseDb> list = db.findAll(DiseaseDb.class);
			if (list !=null) {
				for (DiseaseDb bean : list) {
					if(bean.getWid() !=null && bean.getIllnessName() !=null){
						SpinnerData spinner = new SpinnerData(bean.getWid(), bean.getIllnessName());
						spinnerList.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询疾病库信息出错了");
		}
		return spinnerList;
	}
	/**
	 * Returns the raw User rows instead of spinner pairs; the result stays null if the query
	 * throws or finds nothing, so callers must check it.
	 */
	public List<User> getUsers(){
		DbUtils db = DbUtils.create(this);
		List<User> userList = null;
		try {
			userList = db.findAll(User.class);
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地用户出错了");
		}
		return userList;
	}
	/**
	 * 牛场本地
	 * @return
	 */

	public List<SpinnerData> getCowFarmSpinner() {
		DbUtils db = DbUtils.create(this);
		List<SpinnerData> userSpinner = new ArrayList<SpinnerData>();
		try {
			List<CowFarm> list = db.findAll(CowFarm.class);
			
			if (list !=null) {
				for (CowFarm bean : list) {
					if(bean.getWid() !=null && bean.getCattleFarmName() !=null){
						SpinnerData spinner = new SpinnerData(bean.getWid(),bean.getCattleFarmName());
						userSpinner.add(spinner);
					}
				}
			}
		} catch (DbException e) {
			UIHelper.ToastMessage(this.getApplicationContext(), "查询本地牛场出错了");
		}
		return userSpinner;
	}
	/**
	 * 根据wid查询CowBar
	 * @param wid
	 * @return
	 */
	public CowBar getCowBarMc(String wid){
		DbUtils db = DbUtils.create(this);
		CowBar cowBar = null;
		try {
				// findFirst gives the first row with this wid or null. A DbException is swallowed,
				// so a missing row and a failed query look the same to the caller.
				cowBar = db.findFirst(Selector.from(CowBar.class).where("wid", "=", wid));
		} catch (DbException e) {
		} finally{
			if(db!=null){
				db.close();
			}
		}
		return cowBar;
	}
	/**
	 * 根据字典类别和编码查询字典
	 * @param zdlb
	 * @param zdbm
	 * @return
	 */
	public SysCode getSysCodeMc(String zdlb,String zdbm) {
		DbUtils db = DbUtils.create(this);
		SysCode sysCode = null;
		try {
			// Both the category and the code must match, which gives at most the first such
			// dictionary entry.
			sysCode = db.findFirst(Selector.from(SysCode.class).where("zdlb", "=", zdlb).and(WhereBuilder.b("zdbm", "=", zdbm)));
		} catch (DbException e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return sysCode;
	}
    /**
     * 根据职位和wid查询员工
     * @param post
     * @param wid
     * @return
     */
	public PubEmployees getEmployeesName(String post,String wid){
		DbUtils db = DbUtils.create(this);
		PubEmployees pubEmployees = null;
		try {
			// Matches the employee on both post and wid; null if either differs.
			pubEmployees = db.findFirst(Selector.from(PubEmployees.class)
									.where("post", "=", post).and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return pubEmployees;
	}
    /**
     * 获取病情信息
     * @param wid
     * @return
     */
    public DiseaseDb getIllCause(String wid) {
		DbUtils db = DbUtils.create(this);
		DiseaseDb diseaseDb = null;
		try {
			// Returns the disease row with this wid, or null when it is absent or the query fails.
			diseaseDb = db.findFirst(Selector.from(DiseaseDb.class).where("wid", "=", wid).and(WhereBuilder.b("wid", "=", wid)));
		} catch (DbException e) {
		}finally{
			if(db!=null){
				db.close();
			}
		}
		return diseaseDb;
	}
}
