/*
 * Declares the Serializable entity that the xUtils database annotations map to the cow_record
 * table, with one field per column. The record holds a cow's identity, location, pedigree, photos
 * and breeding and calving figures. Every column except the int primary key is held as a String,
 * including dates, counts and flags, so callers parse or compare text themselves. The class itself
 * does no checking, conversion or derivation; the constructors and setters store values exactly as
 * given. Rows can be built in two ways: through the no-argument constructor and setters, or in one
 * step through the long positional constructor.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * After xUtils creates the table it runs the SQL in execAfterTableCreated, which adds a unique
 * index on id. A second row with an id already in the table is then rejected by the database
 * rather than stored as a duplicate.
 */
@Table(name = "cow_record", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_record ON cow_record(id)")
public class CowRecord implements Serializable{
	/**
	 * Fixed at 1 so that Java serialization keeps reading existing serialized forms after
	 * compatible field changes; changing it makes those older forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key of the table. As a primitive int it is 0 until it is set, whether by the
	 * constructor or by setId.
	 */
	@Id
	@Column(column = "id")
	private int id;

	/**
	 * Held as text here, while Departure keys its rows on an int wid, so comparing the two needs a
	 * conversion.
	 */
	@Column(column = "wid")
	private String wid;

	/**
	 * Stored in the operater column; the spelling must match the column name and the accessors
	 * that use it.
	 */
	@Column(column = "operater")
	private String operater;

	/**
	 * 耳标号
	 */
	@Column(column = "fd_cattle_id")
	private String fd_cattle_id;

	/**
	 * Kept as its own column next to fd_cattle_id; the class never copies one value into the
	 * other.
	 */
	@Column(column = "ear_tag")
	private String ear_tag;
	@Column(column = "birthDay")
	/**
	 * 出生日期
	 */
	private String birthDay;
	/**
	 * 平台编号
	 */
	@Column(column = "cow_num")
	private String cow_num;
	/**
	 * 圈舍
	 */
	@Column(column = "bar_group")
	private String bar_group;

	/**
	 * 栏
	 */
	@Column(column = "bar_name")
	private String bar_name;

	/**
	 * 胎次
	 */
	@Column(column = "lactation")
	private String lactation;

	/**
	 * 牛群
	 */
	@Column(column = "herd_name")
	private String herd_name;

	/**
	 * 牛场
	 */
	@Column(column = "veg_name")
	private String veg_name;

	/**
	 * 牛舍
	 */
	@Column(column = "lact_name")
	private String lact_name;

	/**
	 * 父亲耳标号
	 */
	@Column(column = "fa_id")
	private String fa_id;

	/**
	 * 母亲耳标号
	 */
	@Column(column = "mo_id")
	private String mo_id;

	/**
	 * 父父亲号
	 */
	@Column(column = "fa_fa_id")
	private String fa_fa_id;

	/**
	 * 父母亲号
	 */
	@Column(column = "fa_mo_id")
	private String fa_mo_id;

	/**
	 * 母父亲号
	 */
	@Column(column = "mo_fa_id")
	private String mo_fa_id;

	/**
	 * 母母亲号
	 */
	@Column(column = "mo_mo_id")
	private String mo_mo_id;

	/**
	 * 父亲wid
	 */
	@Column(column = "fwid")
	private String fwid;

	/**
	 * 母亲wid
	 */
	@Column(column = "mwid")
	private String mwid;

	/**
	 * 云牧场牧场id
	 */
	@Column(column = "syvaTraId")
	private String syvaTraId;

	/**
	 * 所属牧场
	 */
	@Column(column = "farmName")
	private String farmName;

	/**
	 * 标准id
	 */
	@Column(column = "standid")
	private String standid;

	/**
	 * 来源id
	 */
	@Column(column = "sourceId")
	private String sourceId;

	/**
	 * 入群日期
	 */
	@Column(column = "enterDate")
	private String enterDate;

	/**
	 * 左侧照片路径
	 */
	@Column(column = "photoLeft")
	private String photoLeft;

	/**
	 * 右侧照片路径
	 */
	@Column(column = "photoRight")
	private String photoRight;

	/**
	 * 中间照片路径
	 */
	@Column(column = "photoMid")
	private String photoMid;

	/**
	 * 配次id
	 */
	@Column(column = "breeding_date")
	private String breeding_date;

	// 成母妊娠状态
	@Column(column = "gestation_date")
	private String gestation_date;

	// 日产奶量
	@Column(column = "daymilk_date")
	private String daymilk_date;

	// 流产日期
	@Column(column = "abortion_date")
	private String abortion_date;

	// 分娩日期
	@Column(column = "calving_date")
	private String calving_date;

	/**
	 * 月龄
	 */
	@Column(column = "monthage")
	private String monthage;
	/**
	 * 配种次数
	 */
	@Column(column = "pzts")
	private String pzts;
	/**
	 * 妊娠次数
	 */
	@Column(column = "rsts")
	private String rsts;

	/**
	 * The full constructor has no parameter for dayage, so it stays null until setDayage is
	 * called.
	 */
	@Column(column = "dayage")
	private String dayage;

	/**
	 * 怀孕次数
	 */
	@Column(column = "gnts")
	private String gnts;

	/**
	 * 没怀孕次数
	 */
	@Column(column = "mrts")
	private String mrts;

	/**
	 * 性别
	 */
	@Column(column = "sex")
	private String sex;

	/**
	 * 1：有效   -1：无效
	 */
	@Column(column = "is_actived")
	private String isActived;

	/**
	 * 怀孕天数 
	 */
	@Column(column = "gndate")
	private String gndate;

	/**
	 * 产犊系数 
	 */
	@Column(column = "calving_coefficient")
	private String calving_coefficient;

	/**
	 * 胎衣状态
	 */
	@Column(column = "afterbirth_status")
	private String afterbirth_status;

	/**
	 * Unlike most fields here, the Java name and the column name are the same camel-case text.
	 */
	@Column(column = "breedingMan")
	private String breedingMan;
	/**
	 * The Java name differs from the column name, so raw SQL or selectors must use data_time, not
	 * dataTime.
	 */
	@Column(column = "data_time")
	private String dataTime;

	/**
	 * Maps to the data_state column; like the other status fields it is free text that the class
	 * does not check.
	 */
	@Column(column = "data_state")
	private String dataState;
	/**
	 * Maps to pic_state; the class keeps it apart from the three photo path fields and does not
	 * update it when they change.
	 */
	@Column(column = "pic_state")
	private String picState;
	/**
	 * The column is named operaterDate here, while Departure maps the same Java field to
	 * operater_date. Queries across the two tables need the right name for each.
	 */
	@Column(column = "operaterDate")
	private String operaterDate;
	
	/**
	 * Leaves id at 0 and every String field null. Callers can then fill in only the columns they
	 * need through the setters.
	 */
	public CowRecord() {
		super();
	}
	/**
	 * Arguments are positional and the order differs from the field order. operater comes after
	 * mo_fa_id, afterbirth_status comes right after breeding_date, and dataState comes before
	 * dataTime. Adjacent String parameters of the same type will compile even when swapped, so a
	 * caller with the wrong order silently stores values in the wrong columns.
	 */
	public CowRecord(int id, String wid, String fd_cattle_id, String ear_tag,
			String birthDay, String cow_num, String bar_group,
			String bar_name, String lactation, String herd_name,
			String veg_name, String lact_name, String fa_id, String mo_id,
			String fa_fa_id, String fa_mo_id, String mo_fa_id,
			String operater, String mo_mo_id, String fwid, String mwid,
			String syvaTraId, String farmName, String standid, String sourceId,
			String enterDate, String photoLeft, String photoRight,
			String photoMid, String breeding_date,
			String afterbirth_status,
			String gestation_date, String daymilk_date, String abortion_date,
			 String calving_date, String monthage, String pzts,
			String rsts, String gnts, String mrts, String sex,String isActived,String gndate,String calving_coefficient,
			String breedingMan,
	String dataState,String dataTime,String	picState,String operaterDate) {
		super();
		// Each argument is assigned to the field of the same name, so the mapping is by name and
		// not by parameter position.
		this.id = id;
		this.wid = wid;
		this.operater = operater;
		this.fd_cattle_id = fd_cattle_id;
		this.ear_tag = ear_tag;
		this.birthDay = birthDay;
		this.cow_num = cow_num;
		this.bar_group = bar_group;
		this.bar_name = bar_name;
		this.lactation = lactation;
		this.herd_name = herd_name;
		this.veg_name = veg_name;
		this.lact_name = lact_name;
		this.fa_id = fa_id;
		this.mo_id = mo_id;
		this.fa_fa_id = fa_fa_id;
		this.fa_mo_id = fa_mo_id;
		this.mo_fa_id = mo_fa_id;
		this.mo_mo_id = mo_mo_id;
		this.fwid = fwid;
		this.mwid = mwid;
		this.syvaTraId = syvaTraId;
		this.farmName = farmName;
		this.standid = standid;
		this.sourceId = sourceId;
		this.enterDate = enterDate;
		this.photoLeft = photoLeft;
		this.photoRight = photoRight;
		this.photoMid = photoMid;
		this.breeding_date = breeding_date;
		this.gestation_date = gestation_date;
		this.daymilk_date = daymilk_date;
		this.abortion_date = abortion_date;
		this.calving_date = calving_date;
		this.monthage = monthage;
		this.pzts = pzts;
		this.rsts = rsts;
		this.gnts = gnts;
		this.mrts = mrts;
		this.sex = sex;
		this.isActived = isActived;
		this.gndate = gndate;
		this.calving_coefficient = calving_coefficient;
		this.afterbirth_status = afterbirth_status;
		this.breedingMan = breedingMan;
		this.dataTime = dataTime;
		this.dataState = dataState;
		this.picState = picState;
		this.operaterDate = operaterDate;
	}

	/**
	 * Returns 0 for an object built with the no-argument constructor whose id was never set.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Changing id on a record that is already stored changes which row its primary key refers to
	 * the next time it is saved.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getOperater() {
		return operater;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public String getFd_cattle_id() {
		return fd_cattle_id;
	}

	public void setFd_cattle_id(String fd_cattle_id) {
		this.fd_cattle_id = fd_cattle_id;
	}

	public String getEar_tag() {
		return ear_tag;
	}

	public void setEar_tag(String ear_tag) {
		this.ear_tag = ear_tag;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getCow_num() {
		return cow_num;
	}

	public void setCow_num(String cow_num) {
		this.cow_num = cow_num;
	}

	public String getBar_group() {
		return bar_group;
	}

	public void setBar_group(String bar_group) {
		this.bar_group = bar_group;
	}

	public String getBar_name() {
		return bar_name;
	}

	public void setBar_name(String bar_name) {
		this.bar_name = bar_name;
	}

	public String getLactation() {
		return lactation;
	}

	public void setLactation(String lactation) {
		this.lactation = lactation;
	}

	public String getHerd_name() {
		return herd_name;
	}

	public void setHerd_name(String herd_name) {
		this.herd_name = herd_name;
	}

	public String getVeg_name() {
		return veg_name;
	}

	public void setVeg_name(String veg_name) {
		this.veg_name = veg_name;
	}

	public String getLact_name() {
		return lact_name;
	}

	public void setLact_name(String lact_name) {
		this.lact_name = lact_name;
	}

	public String getFa_id() {
		return fa_id;
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public String getMo_id() {
		return mo_id;
	}

	public void setMo_id(String mo_id) {
		this.mo_id = mo_id;
	}

	public String getFa_fa_id() {
		return fa_fa_id;
	}

	public void setFa_fa_id(String fa_fa_id) {
		this.fa_fa_id = fa_fa_id;
	}

	public String getFa_mo_id() {
		return fa_mo_id;
	}

	public void setFa_mo_id(String fa_mo_id) {
		this.fa_mo_id = fa_mo_id;
	}

	public String getMo_fa_id() {
		return mo_fa_id;
	}

	public void setMo_fa_id(String mo_fa_id) {
		this.mo_fa_id = mo_fa_id;
	}

	public String getMo_mo_id() {
		return mo_mo_id;
	}

	public void setMo_mo_id(String mo_mo_id) {
		this.mo_mo_id = mo_mo_id;
	}

	public String getFwid() {
		return fwid;
	}

	public void setFwid(String fwid) {
		this.fwid = fwid;
	}

	public String getMwid() {
		return mwid;
	}

	public void setMwid(String mwid) {
		this.mwid = mwid;
	}

	public String getSyvaTraId() {
		return syvaTraId;
	}

	public void setSyvaTraId(String syvaTraId) {
		this.syvaTraId = syvaTraId;
	}

	public String getFarmName() {
		return farmName;
	}

	public void setFarmName(String farmName) {
		this.farmName = farmName;
	}

	public String getStandid() {
		return standid;
	}

	public void setStandid(String standid) {
		this.standid = standid;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getEnterDate() {
		return enterDate;
	}

	public void setEnterDate(String enterDate) {
		this.enterDate = enterDate;
	}

	public String getPhotoLeft() {
		return photoLeft;
	}

	public void setPhotoLeft(String photoLeft) {
		this.photoLeft = photoLeft;
	}

	public String getPhotoRight() {
		return photoRight;
	}

	public void setPhotoRight(String photoRight) {
		this.photoRight = photoRight;
	}

	public String getPhotoMid() {
		return photoMid;
	}

	public void setPhotoMid(String photoMid) {
		this.photoMid = photoMid;
	}

	public String getBreeding_date() {
		return breeding_date;
	}

	public void setBreeding_date(String breeding_date) {
		this.breeding_date = breeding_date;
	}

	public String getGestation_date() {
		return gestation_date;
	}

	public void setGestation_date(String gestation_date) {
		this.gestation_date = gestation_date;
	}

	public String getDaymilk_date() {
		return daymilk_date;
	}

	public void setDaymilk_date(String daymilk_date) {
		this.daymilk_date = daymilk_date;
	}

	public String getAbortion_date() {
		return abortion_date;
	}

	public void setAbortion_date(String abortion_date) {
		this.abortion_date = abortion_date;
	}

	public String getCalving_date() {
		return calving_date;
	}

	public void setCalving_date(String calving_date) {
		this.calving_date = calving_date;
	}

	public String getMonthage() {
		return monthage;
	}

	public void setMonthage(String monthage) {
		this.monthage = monthage;
	}

	public String getPzts() {
		return pzts;
	}

	public void setPzts(String pzts) {
		this.pzts = pzts;
	}

	public String getRsts() {
		return rsts;
	}

	public void setRsts(String rsts) {
		this.rsts = rsts;
	}

	public String getGnts() {
		return gnts;
	}

	public void setGnts(String gnts) {
		this.gnts = gnts;
	}

	public String getMrts() {
		return mrts;
	}

	public void setMrts(String mrts) {
		this.mrts = mrts;
	}

	/**
	 * Stored as free text; the class does not limit it to any set of values.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGndate() {
		return gndate;
	}

	public void setGndate(String gndate) {
		this.gndate = gndate;
	}

	public String getCalving_coefficient() {
		return calving_coefficient;
	}

	public void setCalving_coefficient(String calving_coefficient) {
		this.calving_coefficient = calving_coefficient;
	}

	public String getAfterbirth_status() {
		return afterbirth_status;
	}

	public void setAfterbirth_status(String afterbirth_status) {
		this.afterbirth_status = afterbirth_status;
	}

	public String getBreedingMan() {
		return breedingMan;
	}

	public void setBreedingMan(String breedingMan) {
		this.breedingMan = breedingMan;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}
	public String getPicState() {
		return picState;
	}
	public void setPicState(String picState) {
		this.picState = picState;
	}
	/**
	 * Returns the raw String. Checks against the values in the field's comment must compare
	 * strings, for example "1".equals(getIsActived()), rather than numbers.
	 */
	public String getIsActived() {
		return isActived;
	}
	public void setIsActived(String isActived) {
		this.isActived = isActived;
	}
	/**
	 * Builds one line of name=value pairs by string concatenation, so a null field appears as the
	 * text null. It does not list isActived, operaterDate or dayage.
	 */
	@Override
	public String toString() {
		return "CowRecord [id=" + id + ", wid=" + wid + ", operater=" + operater + ", fd_cattle_id=" + fd_cattle_id
				+ ", ear_tag=" + ear_tag + ", birthDay=" + birthDay + ", cow_num=" + cow_num + ", bar_group="
				+ bar_group + ", bar_name=" + bar_name + ", lactation=" + lactation + ", herd_name=" + herd_name
				+ ", veg_name=" + veg_name + ", lact_name=" + lact_name + ", fa_id=" + fa_id + ", mo_id=" + mo_id
				+ ", fa_fa_id=" + fa_fa_id + ", fa_mo_id=" + fa_mo_id + ", mo_fa_id=" + mo_fa_id + ", mo_mo_id="
				+ mo_mo_id + ", fwid=" + fwid + ", mwid=" + mwid + ", syvaTraId=" + syvaTraId + ", farmName=" + farmName
				+ ", standid=" + standid + ", sourceId=" + sourceId + ", enterDate=" + enterDate + ", photoLeft="
				+ photoLeft + ", photoRight=" + photoRight + ", photoMid=" + photoMid + ", breeding_date="
				+ breeding_date + ", gestation_date=" + gestation_date + ", daymilk_date=" + daymilk_date
				+ ", abortion_date=" + abortion_date + ", calving_date=" + calving_date + ", monthage=" + monthage
				+ ", pzts=" + pzts + ", rsts=" + rsts + ", gnts=" + gnts + ", mrts=" + mrts + ", sex=" + sex
				+ ", gndate=" + gndate + ", calving_coefficient=" + calving_coefficient + ", afterbirth_status="
				+ afterbirth_status + ", breedingMan=" + breedingMan + ", dataTime=" + dataTime + ", dataState="
				+ dataState + ", picState=" + picState + "]";
	}
	public String getOperaterDate() {
		return operaterDate;
	}
	public void setOperaterDate(String operaterDate) {
		this.operaterDate = operaterDate;
	}
	/**
	 * This accessor pair is the only way to fill dayage, because neither constructor takes it.
	 */
	public String getDayage() {
		return dayage;
	}
	public void setDayage(String dayage) {
		this.dayage = dayage;
	}
	
}
