/*
 * Builds the app's local SQLite schema and gives access to the file SyvaTra.db. When
 * SQLiteOpenHelper first creates the file it runs onCreate, which issues seventeen CREATE TABLE
 * statements covering users, farms, cow records and events, breeding steps, calves, departures,
 * barns, codes, diseases and head counts. createDataBase starts that creation only when the file
 * is missing. openDataBase then opens the same file by path into mDataBase, a handle apart from
 * the helper's own, and close releases both. Call createDataBase before openDataBase, or the path
 * open yields an empty file without tables.
 */
package com.syvatra.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * The file name under the app's databases directory, used by the one-argument constructor and
	 * by every path lookup below; copyDataBase also reads an asset with this same name.
	 */
	private static String DB_NAME = "SyvaTra.db";
	private static final String TAG = "SyvaTra";
	/**
	 * SQLiteOpenHelper stores this number in the file; a new file gets onCreate, while a file
	 * holding a lower number is passed to onUpgrade instead, so tables added to onCreate appear
	 * only in files created after the change.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Set only by openDataBase; the helper's own connection is a separate object, which is why
	 * close shuts this one explicitly before calling super.
	 */
	private SQLiteDatabase mDataBase;
	/**
	 * Kept for getDatabasePath and getAssets, which locate the live file and the bundled copy.
	 */
	private Context mContext;
	
	/**
	 * Fixes the name and version and uses the default cursor factory; no file is opened until
	 * getReadableDatabase or getWritableDatabase is called.
	 */
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, DATABASE_VERSION);
		mContext = context;

	}

	/**
	 * The helper here uses the given name and version, but checkDataBase, openDataBase and
	 * copyDataBase still build their paths from DB_NAME.
	 */
	public DataBaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		mContext = context;
	}

	/**
	 * Runs inside the helper's transaction the first time the file is opened through the helper;
	 * if any execSQL throws, the whole creation rolls back, no table remains and the next open
	 * tries again. Sizes such as varchar2(50) or int(2) only steer SQLite's column affinity;
	 * longer values are stored in full, not cut or refused.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/*********************创建表格**user*******************/
		StringBuilder sb_user = new StringBuilder();
		// Each column is appended with its trailing comma and the last one without, so the joined
		// string is one valid CREATE TABLE; every column apart from ID is nullable.
		sb_user.append("create table user(");
		// AUTOINCREMENT keeps a high-water mark in sqlite_sequence: after rows 1 to 5 are inserted
		// and row 5 is deleted, the next insert still gets 6, not a reused 5.
		sb_user.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_user.append("userid VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("userloginid VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("username VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("userpwd VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("state VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("usertype VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("tenantId VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("userLevel VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("msg VERCHAR2(50) DEFAULT NULL,");
		sb_user.append("roles VERCHAR2(50) DEFAULT NULL");
		sb_user.append(")");
		db.execSQL(sb_user.toString());
		/********************创建表格cow_farm*******************/
		StringBuilder sb_cow_farm = new StringBuilder();
		// WID is an ordinary nullable column next to the local ID, with no unique constraint, so
		// two farm rows may carry the same WID.
		sb_cow_farm.append("create table cow_farm(");
		sb_cow_farm.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_cow_farm.append("WID VARCHAR2(50) DEFAULT NULL,");
		sb_cow_farm.append("cattle_farm_name VARCHAR2(60) DEFAULT NULL");
		sb_cow_farm.append(")");
		db.execSQL(sb_cow_farm.toString());
		/********************创建表格cow_record*******************/
		StringBuilder sb_cow_record = new StringBuilder();
		// One wide row per cow, keyed by a local ID, with wid and the farm ids kept as plain text
		// beside it.
		sb_cow_record.append("create table cow_record(");
		sb_cow_record.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_cow_record.append("wid varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("ear_tag varchar2(50) DEFAULT NULL,");
		// Dates in this table are text, so ORDER BY or range tests on them compare strings; that
		// matches calendar order only when every writer uses one zero-padded form such as
		// 2025-02-01.
		sb_cow_record.append("birthDay varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("cow_num varchar2(30) DEFAULT NULL,");
		sb_cow_record.append("bar_group varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("bar_name varchar2(40) DEFAULT NULL,");
		sb_cow_record.append("lactation varchar2(2) DEFAULT NULL,");
		sb_cow_record.append("herd_name varchar2(300) DEFAULT NULL,");//群名称
		sb_cow_record.append("veg_name varchar2(300) DEFAULT NULL,");//防疫名称
		sb_cow_record.append("lact_name varchar2(300) DEFAULT NULL,");//泌乳名称
		sb_cow_record.append("fa_id varchar2(20) DEFAULT NULL,");
		sb_cow_record.append("mo_id varchar2(20) DEFAULT NULL,");
		sb_cow_record.append("fa_fa_id varchar2(20) DEFAULT NULL,");
		sb_cow_record.append("breeding_date varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("fa_mo_id varchar2(20) DEFAULT NULL,");
		sb_cow_record.append("mo_fa_id varchar2(20) DEFAULT NULL,");
		sb_cow_record.append("mo_mo_id varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("fwid varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("mwid varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("syvaTraId varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("farmName varchar2(60) DEFAULT NULL,");
		sb_cow_record.append("standid varchar2(6) DEFAULT NULL,");//standid
		sb_cow_record.append("sourceId varchar2(10) DEFAULT NULL,");//source
		sb_cow_record.append("enterDate varchar2(50) DEFAULT NULL,");//进场日期
		sb_cow_record.append("photoLeft varchar2(200) DEFAULT NULL,");//左侧图片
		sb_cow_record.append("photoRight varchar2(200) DEFAULT NULL,");//右侧图片
		sb_cow_record.append("photoMid varchar2(200) DEFAULT NULL,");//图片
		
		sb_cow_record.append("gestation_date varchar2(50) DEFAULT NULL,");//妊娠日期
		sb_cow_record.append("daymilk_date varchar2(50) DEFAULT NULL,");//停奶日期
		sb_cow_record.append("abortion_date varchar2(50) DEFAULT NULL,");//流产日期
		sb_cow_record.append("calving_date varchar2(50) DEFAULT NULL,");//出生日期
		// Counts such as these are text columns too: a text ORDER BY puts '10' before '9' unless
		// the query casts them.
		sb_cow_record.append("monthage varchar2(20) DEFAULT NULL,");//月龄(生理阶段)
		sb_cow_record.append("pzts varchar2(20) DEFAULT NULL,");//配种次数
		sb_cow_record.append("rsts varchar2(20) DEFAULT NULL,");//孕检次数
		sb_cow_record.append("gnts varchar2(20) DEFAULT NULL,");//干奶次数
		sb_cow_record.append("mrts varchar2(20) DEFAULT NULL,");//主入次数
		sb_cow_record.append("sex varchar2(20) DEFAULT NULL,");//sex
		sb_cow_record.append("gndate varchar2(50) DEFAULT NULL,");//干奶日期
		sb_cow_record.append("calving_coefficient  varchar2(50) DEFAULT NULL,");
		sb_cow_record.append("breedingMan varchar2(50) DEFAULT NULL,");//配种人
		sb_cow_record.append("data_time varchar2(50) DEFAULT NULL,");//数据时间
		sb_cow_record.append("data_state varchar2(50) DEFAULT NULL,");//数据状态
		// The last column has no trailing comma; appending a column after it means adding that
		// comma here, or the CREATE TABLE fails with a syntax error.
		sb_cow_record.append("pic_state varchar2(50) DEFAULT NULL");//图片状态
		sb_cow_record.append(")");
		db.execSQL(sb_cow_record.toString());
		/********************创建表格-cow_event*********************/
		StringBuilder sb_cow_event = new StringBuilder();
		// The key is spelled id here rather than ID; SQLite treats column names
		// case-insensitively, so queries naming ID still find it.
		sb_cow_event.append("create table cow_event(");
		sb_cow_event.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_cow_event.append("wid varchar2(50) DEFAULT NULL,");
		sb_cow_event.append("fd_cow_id varchar2(50) DEFAULT NULL,");//牧场ID
		sb_cow_event.append("lactation varchar2(2) DEFAULT NULL,");//胎次
		sb_cow_event.append("event_time varchar2(50) DEFAULT NULL,");//发生时间
		sb_cow_event.append("event_name varchar2(50) DEFAULT NULL,");//事件名称
		sb_cow_event.append("comm varchar2(500) DEFAULT NULL");//事件描述
		sb_cow_event.append(")");
		db.execSQL(sb_cow_event.toString());
		/**************************配种记录*********************/
		StringBuilder sb_mating = new StringBuilder();
		// Here wid itself is the INTEGER PRIMARY KEY and so aliases the rowid: an insert that
		// omits wid gets the next number, and a wid value that is not an integer is refused with a
		// datatype mismatch. diagnose, abortion, drymilk, departure and movebar use the same key.
		sb_mating.append("create table mating(");
		sb_mating.append("wid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_mating.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_mating.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_mating.append("cow_num varchar2(50) DEFAULT NULL,");
		// The only NOT NULL column, so an insert without lactation fails with a constraint error;
		// int(2) gives integer affinity, so '3' is stored as the number 3.
		sb_mating.append("lactation int(2) NOT NULL,");
		sb_mating.append("breeding_date varchar2(50) DEFAULT NULL,");
		sb_mating.append("control_f varchar2(2) DEFAULT NULL,");

		sb_mating.append("breeding_man varchar2(50) DEFAULT NULL,");
		sb_mating.append("bullid varchar2(50) DEFAULT NULL,");
		sb_mating.append("data_time varchar2(50) DEFAULT NULL,");
		sb_mating.append("data_state varchar2(50) DEFAULT NULL");
		sb_mating.append(")");
		db.execSQL(sb_mating.toString());
		/***************************妊检记录 diagnose************************/
		StringBuilder sb_pregdiagnose = new StringBuilder();
		// Same key and lactation rule as mating; unlike mating, abortion and drymilk it has no
		// data_time column, and operate_date is its only time column besides the two event dates.
		sb_pregdiagnose.append("create table diagnose(");
		sb_pregdiagnose.append("wid INTEGER PRIMARY KEY AUTOINCREMENT,");
		sb_pregdiagnose.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("cow_num varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("lactation int(2) NOT NULL,");
		sb_pregdiagnose.append("gestation_date  varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("breeding_date varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("recheck_f  varchar2(2) DEFAULT NULL,");
		
		sb_pregdiagnose.append("gestation_result varchar2(20) DEFAULT NULL,");

		sb_pregdiagnose.append("breeding_man varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("operater varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("operate_date  varchar2(50) DEFAULT NULL,");
		sb_pregdiagnose.append("data_state varchar2(50) DEFAULT NULL");
		sb_pregdiagnose.append(")");
		db.execSQL(sb_pregdiagnose.toString());
		/*******************************流产记录*******************/
		StringBuilder sb_abortion = new StringBuilder();
		// Keyed by integer wid like mating; abortion_date and breeding_date are text dates, and
		// lactation again must be given.
		sb_abortion.append("create table abortion(");
		sb_abortion.append("wid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_abortion.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_abortion.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_abortion.append("cow_num varchar2(50) DEFAULT NULL,");
		sb_abortion.append("lactation int(2) NOT NULL,");
		sb_abortion.append("breeding_date varchar2(50) DEFAULT NULL,");
		sb_abortion.append("abortion_date varchar2(50) DEFAULT NULL,");
		
		sb_abortion.append("abortion_cause  varchar2(50) DEFAULT NULL,");
		sb_abortion.append("finder  varchar2(50) DEFAULT NULL,");
		sb_abortion.append("operater varchar2(50) DEFAULT NULL,");
		sb_abortion.append("data_time  varchar2(50) DEFAULT NULL,");
		sb_abortion.append("data_state varchar2(50) DEFAULT NULL");
		
		
		sb_abortion.append(")");
		db.execSQL(sb_abortion.toString());
		/*******************************停奶记录******************/
		StringBuilder sb_drymilk = new StringBuilder();
		// Same layout as abortion, with the way, the cause and the veterinarian of drying off in
		// place of the abortion fields.
		sb_drymilk.append("create table drymilk(");
		sb_drymilk.append("wid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_drymilk.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("cow_num varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("lactation int(2) NOT NULL,");
		sb_drymilk.append("breeding_date varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("daymilk_date varchar2(50) DEFAULT NULL,");
		
		sb_drymilk.append("daymilk_way  varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("singular_drymilk_f  varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("dry_milk_cause  varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("veterinarian  varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("operater varchar2(50) DEFAULT NULL,");
		
		sb_drymilk.append("data_time  varchar2(50) DEFAULT NULL,");
		sb_drymilk.append("data_state varchar2(50) DEFAULT NULL");
		
		sb_drymilk.append(")");
		db.execSQL(sb_drymilk.toString());
		/********************************产犊记录********************/
		StringBuilder sb_cowcalving = new StringBuilder();
		// Calving rows keep ID as key and wid as nullable text. syvaTraId, fdCattleId and
		// lactation are NOT NULL, so a row missing any of them is refused.
		sb_cowcalving.append("create table cowcalving(");
		sb_cowcalving.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_cowcalving.append("wid varchar2(50) DEFAULT NULL, ");//wid
		sb_cowcalving.append("syvaTraId varchar2(50) NOT NULL,");//牧场ID
		sb_cowcalving.append("fdCattleId varchar2(50) NOT NULL,");//牧场亲代ID
		// Unlike the int(2) lactation in mating, this one has text affinity, so in a text sort
		// '10' comes before '2'.
		sb_cowcalving.append("lactation varchar2(50) NOT NULL,");//胎次
		sb_cowcalving.append("calvingDate varchar2(50) DEFAULT NULL,");//产犊日期
		sb_cowcalving.append("calvingDiff varchar2(50) DEFAULT NULL,");//产犊难度
		sb_cowcalving.append("afterbirthStatus varchar2(50) DEFAULT NULL,");//胎衣状态
		sb_cowcalving.append("midwife varchar2(50) DEFAULT NULL,");//助产人
		sb_cowcalving.append("breedingDate  varchar2(50) DEFAULT NULL,");//配种日期
		sb_cowcalving.append("lastDeliveryDate  varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("lastHerdsStatus  varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("lastBreedStatus varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("lastLactationStatus varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("operater  varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("operateDate   varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("compatriotNum   varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("cowNum   varchar2(50) DEFAULT NULL,");
		sb_cowcalving.append("comm   varchar2(500) DEFAULT NULL");
		sb_cowcalving.append(")");
		db.execSQL(sb_cowcalving.toString());
		/**********************小牛表单*************/
		StringBuilder sb_calvesbean = new StringBuilder();
		// Calf rows need both fdCattleId and fdCalfId, and these two columns alone are NOT NULL;
		// everything else, wid included, may be left empty.
		sb_calvesbean.append("create table calvesbean(");
		sb_calvesbean.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_calvesbean.append("wid varchar2(50) DEFAULT NULL, ");
		sb_calvesbean.append("syvaTraId varchar2(50) DEFAULT NULL,");//牧场ID
		sb_calvesbean.append("fdCattleId varchar2(50) NOT NULL,");//牧场亲代ID
		sb_calvesbean.append("barGroup varchar2(50) DEFAULT NULL,");//群号
		sb_calvesbean.append("fdCalfId varchar2(50) NOT NULL,");//牧场小牛id
		sb_calvesbean.append("calfEarId varchar2(15) DEFAULT NULL,");//小牛耳标
		sb_calvesbean.append("sex varchar2(50) DEFAULT NULL,");//性别
		sb_calvesbean.append("furcolour  varchar2(50) DEFAULT NULL,");//毛色
		sb_calvesbean.append("birthWeight  varchar2(50) DEFAULT NULL,");//出生重
		sb_calvesbean.append("healthStatus  varchar2(50) DEFAULT NULL,");//健康状态
		sb_calvesbean.append("midwifery varchar2(50) DEFAULT NULL,");//助产
		sb_calvesbean.append("operater varchar2(50) DEFAULT NULL,");//操作人
		sb_calvesbean.append("operateDate  varchar2(50) DEFAULT NULL,");//操作日期
		sb_calvesbean.append("calvingDate   varchar2(50) DEFAULT NULL,");//产犊日期
		sb_calvesbean.append("calfAddoxF   varchar2(50) DEFAULT NULL,");//添加
		sb_calvesbean.append("cowNum   varchar2(30) DEFAULT NULL,");//牧场牛只编号
		
		sb_calvesbean.append("data_time  varchar2(50) DEFAULT NULL,");//数据时间
		sb_calvesbean.append("data_state varchar2(50) DEFAULT NULL");//数据状态
		sb_calvesbean.append(")");
		db.execSQL(sb_calvesbean.toString());
		/************************离场表单 departure*****************/
		
		StringBuilder sb_departure = new StringBuilder();
		// Keyed by integer wid; leave_way, leave_type, leave_cause and where_to_go are separate
		// nullable columns, so any subset can be filled in.
		sb_departure.append("create table departure(");
		sb_departure.append("wid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_departure.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_departure.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_departure.append("cow_num varchar2(50) DEFAULT NULL,");
		sb_departure.append("departure_date varchar2(50) DEFAULT NULL,");
		sb_departure.append("leave_way varchar2(20) DEFAULT NULL,");
		sb_departure.append("leave_type varchar2(20) DEFAULT NULL,");
		sb_departure.append("leave_cause varchar2(20) DEFAULT NULL,");
		sb_departure.append("where_to_go varchar2(20) DEFAULT NULL,");
		sb_departure.append("operater varchar2(50) DEFAULT NULL,");
		sb_departure.append("data_time varchar2(50) DEFAULT NULL,");
		sb_departure.append("data_state varchar2(50) DEFAULT NULL");
		sb_departure.append(")");
		db.execSQL(sb_departure.toString());
		/*********奶牛转群记录表单*moverBar****************************/
		StringBuilder sb_movebar = new StringBuilder();
		// One barn column, bar_in, is kept per move, alongside the cow ids, the cause and the
		// operator.
		sb_movebar.append("create table movebar(");
		sb_movebar.append("wid INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_movebar.append("fd_cow_id varchar2(50) DEFAULT NULL,");
		sb_movebar.append("fd_cattle_id varchar2(50) DEFAULT NULL,");
		sb_movebar.append("cow_num varchar2(50) DEFAULT NULL,");
		sb_movebar.append("bar_in varchar2(50) DEFAULT NULL,");
		sb_movebar.append("cause varchar2(20) DEFAULT NULL,");
		sb_movebar.append("operater varchar2(20) DEFAULT NULL,");
		sb_movebar.append("data_time varchar2(50) DEFAULT NULL,");
		sb_movebar.append("data_state varchar2(50) DEFAULT NULL");
		sb_movebar.append(")");
		db.execSQL(sb_movebar.toString());
		/***********************牛群表单cow_bar-barGroup--fdCattleId-barName--colNum*******************/
		StringBuilder sb_cow_bar = new StringBuilder();
		// Barn list keyed by a local ID; every other column is nullable, so a barn row can exist
		// without a group number or a farm id.
		sb_cow_bar.append("create table cow_bar(");
		sb_cow_bar.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_cow_bar.append("wid varcher2(50) DEFAULT NULL,");
		sb_cow_bar.append("barGroup varcher2(50) DEFAULT NULL,");//牧场牛群号
		sb_cow_bar.append("fdCattleId varcher2(50) DEFAULT NULL,");//牧场亲代ID
		sb_cow_bar.append("barName varcher2(50) DEFAULT NULL,");//牧场牛群名称
		sb_cow_bar.append("colNum varcher2(50) DEFAULT NULL");//排序
		sb_cow_bar.append(")");
		db.execSQL(sb_cow_bar.toString());
		/**********************牛群列表信息************/
		StringBuilder sb_cow_info = new StringBuilder();
		// Holds many of cow_record's facts under camelCase names (fdCattleId against fd_cattle_id,
		// birthday against birthDay), so code copying between the two tables must map each name by
		// hand.
		sb_cow_info.append("create table cow_info(");
		sb_cow_info.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		
		sb_cow_info.append("wid verchar2(50) DEFAULT NULL,");//wid
		sb_cow_info.append("enterDate verchar2(50) DEFAULT NULL,");//进场日期
		sb_cow_info.append("syvaTraId verchar2(50) DEFAULT NULL,");//牧场ID
		sb_cow_info.append("fdCattleId verchar2(50) DEFAULT NULL,");//牧场ID
		sb_cow_info.append("barGroup verchar2(50) DEFAULT NULL,");//群号
		sb_cow_info.append("sex verchar2(50) DEFAULT NULL,");//性别
		sb_cow_info.append("isActived verchar2(50) DEFAULT NULL,");//状态（产奶牛  干奶牛 育成牛 装啊 小牛）
		sb_cow_info.append("elecEarTag verchar2(50) DEFAULT NULL,");//耳标
		sb_cow_info.append("breedsId verchar2(50) DEFAULT NULL,");//品种
		sb_cow_info.append("fatherId verchar2(50) DEFAULT NULL,");//父亲ID
		sb_cow_info.append("motherId verchar2(50) DEFAULT NULL,");//母亲ID
		sb_cow_info.append("birthday verchar2(50) DEFAULT NULL,");//生日
		sb_cow_info.append("leaveDate verchar2(50) DEFAULT NULL,");//离场日期
		sb_cow_info.append("birthWeight verchar2(50) DEFAULT NULL,");//出生重
		sb_cow_info.append("lactation verchar2(50) DEFAULT NULL,");//胎次
		sb_cow_info.append("herdState verchar2(50) DEFAULT NULL,");//群名称
		sb_cow_info.append("vegState verchar2(50) DEFAULT NULL,");//防疫名称
		sb_cow_info.append("lactState verchar2(50) DEFAULT NULL,");//泌乳名称
		sb_cow_info.append("operateDate verchar2(50) DEFAULT NULL,");//操作日期
		sb_cow_info.append("cowNum verchar2(50) DEFAULT NULL,");//牛只编号
		sb_cow_info.append("nearLambDate verchar2(50) DEFAULT NULL,");//预产日期
		sb_cow_info.append("mouthOfCow verchar2(50) DEFAULT NULL,");//牙齿
		sb_cow_info.append("lastCalvingString verchar2(50) DEFAULT NULL,");//分娩日期
		sb_cow_info.append("lastMatingString verchar2(50) DEFAULT NULL,");//最后配种日期
		sb_cow_info.append("milkDay verchar2(50) DEFAULT NULL,");//泌乳天数
		sb_cow_info.append("lastGestationString verchar2(50) DEFAULT NULL,");//妊娠日期
		sb_cow_info.append("dayMilkString verchar2(50) DEFAULT NULL,");//停奶日期
		sb_cow_info.append("lastAbortionString verchar2(50) DEFAULT NULL,");//流产日期
		sb_cow_info.append("breedAfterString verchar2(50) DEFAULT NULL,");
		sb_cow_info.append("data_time varchar2(50) DEFAULT NULL,");//数据时间
		sb_cow_info.append("data_state varchar2(50) DEFAULT NULL");//数据状态
		sb_cow_info.append(")");
		db.execSQL(sb_cow_info.toString());
		
		
		/*************************系统代码**********/
		StringBuilder sb_sys_code = new StringBuilder();
		// Code/name lookup rows; no column is unique, so storing the same code twice leaves two
		// rows unless the writer clears the table first.
		sb_sys_code.append("create table sys_code(");
		sb_sys_code.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
	
		sb_sys_code.append("wid varchar2(50) DEFAULT NULL,");
	
		sb_sys_code.append("zdbm varchar2(50) DEFAULT NULL,");//字段编码
		sb_sys_code.append("zdmc varchar2(50) DEFAULT NULL,");//字段名称
		sb_sys_code.append("zdlb varchar2(50) DEFAULT NULL");//字段类别（0-牛只育种1-牛只繁殖2-牛只防疫3-牛只市场4-牛只泌乳）
		
		sb_sys_code.append(")");
		db.execSQL(sb_sys_code.toString());
		
		/**********疾病表**************/
		StringBuilder sb_diseaseDb = new StringBuilder();
		// Disease lookup rows, likewise without a unique column, so a repeated download doubles
		// them unless the table is emptied first.
		sb_diseaseDb.append("create table diseaseDb(");
		sb_diseaseDb.append("ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
	
		sb_diseaseDb.append("wid varchar2(50) DEFAULT NULL,");
	
		sb_diseaseDb.append("illnessType varchar2(50) DEFAULT NULL,");
		sb_diseaseDb.append("illnessName varchar2(50) DEFAULT NULL,");
		sb_diseaseDb.append("illsystem varchar2(50) DEFAULT NULL,");
		sb_diseaseDb.append("spellBrief varchar2(50) DEFAULT NULL");
		
		sb_diseaseDb.append(")");
		db.execSQL(sb_diseaseDb.toString());
		/**************存储成母牛头规模***************/
		StringBuilder sb_farmHead = new StringBuilder();
		// Has no wid or farm column, so its rows are not tied to any farm; the three counts are
		// stored as text.
		sb_farmHead.append("create table cow_farm_head(");
		sb_farmHead.append("id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb_farmHead.append("milkcow varchar2(50) DEFAULT NULL,");
		sb_farmHead.append("drycow varchar2(50) DEFAULT NULL,");
		sb_farmHead.append("replacementcow varchar2(50) DEFAULT NULL");
		sb_farmHead.append(")");
		db.execSQL(sb_farmHead.toString());
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}

	/**
	 * Creates the schema only when the file is absent. getReadableDatabase makes the helper create
	 * the file and run onCreate, and close then releases that handle, along with mDataBase if
	 * openDataBase ran earlier. When the file already exists, nothing is opened here.
	 */
	public void createDataBase() throws IOException{
		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist) {
			// The returned handle is dropped; the call is made only so the file and its tables get
			// created.
			getReadableDatabase();
			this.close();
			
		}
	}

	/**
	 * Tests only whether the file exists: a file that exists without tables, such as one made by
	 * openDataBase's CREATE_IF_NECESSARY, still counts as present, and onCreate is then not
	 * reached through createDataBase.
	 */
	private boolean checkDataBase() {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		Log.e("111111111111111111111111111111111111111111", "----"
				+ dbFile.exists());
		return dbFile.exists();
	}

	/**
	 * Opens by path, bypassing the helper, so neither onCreate nor the version check runs;
	 * CREATE_IF_NECESSARY makes an empty file when none exists. Failures surface as
	 * android.database.SQLException subclasses thrown from openDatabase.
	 */
	public boolean openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	/**
	 * Synchronized like the superclass method; it releases the handle from openDataBase first and
	 * then the helper's own connection.
	 */
	@Override
	public synchronized void close() {
		if (mDataBase != null)
			mDataBase.close();

		super.close();

	}

	/**
	 * Replaces the database file with the asset of the same name, byte for byte, overwriting any
	 * existing file at that path.
	 */
	private void copyDataBase() throws IOException {

		InputStream mInput = mContext.getAssets().open(DB_NAME);
		String outFileName = mContext.getDatabasePath(DB_NAME).getPath();
		// FileOutputStream truncates an existing file, so the old database is gone as soon as this
		// line runs, before any byte is copied.
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[1024];
		int mLength;

		// read returns -1 at the end of the asset, which ends the loop; a 2500-byte asset is
		// written as 1024, 1024 and then 452 bytes.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();

	}

}
