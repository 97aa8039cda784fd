/*
 * Holds one dry-off record for a cow and maps it, through xUtils annotations, to a row of the
 * local drymilk table keyed by the integer wid. Every other value is kept as a raw String, so
 * dates, the lactation count and the upload state are neither parsed nor checked here. Instances
 * are Serializable, so a whole record can be handed between components.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**干奶信息
 *执行间乳日期（干奶开始日期）
 */
@Table(name = "drymilk",execAfterTableCreated = "CREATE UNIQUE INDEX index_drymilk ON drymilk(wid)")
public class GnInfo implements Serializable{

	/**
	 * Fixed so that serialized instances still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 *自增id
	 */
	@Id
	@Column(column = "wid")
	private int wid;   

	/**
	 *牛耳标号
	 */
	@Column(column = "cow_num")
	private String cowNum;


	/**
	 *syvaTraId
	 */
	@Column(column = "syvaTraId")
	private String syvaTraId;

	/**
	 *fdCattleId
	 */
	@Column(column = "fdCattleId")
	private String fdCattleId;

	/**
	 *产次
	 */
	@Column(column = "lactation")
	private String lactation;

	/**
	 *执行间乳日期（干奶开始日期）
	 */
	@Column(column = "daymilk_date")
	private String daymilkDate;


	/**
	 *一次停奶or多次停奶
	 */
	@Column(column = "daymilk_way")
	private String daymilkWay;

	/**
	 *兽医
	 */
	@Column(column = "gn_man")
	private String veterinarian;

	/**
	 *生成时间
	 */
	@Column(column = "data_time")
	private String dataTime;


	/**
	 *操作者
	 */
	@Column(column = "operater")
	private String operater;

	/**
	 *操作时间
	 */
	@Column(column = "operaterDate")
	private String operaterDate;

	/**
	 *上传状态 0 未上传 1已上传 2上传失败
	 */
	@Column(column = "data_state")
	private String dataState;


	public GnInfo() {
	}

	/**
	 * Parameter order differs from field order: daymilkDate comes third, before syvaTraId, and
	 * dataState comes before operater. All but wid are Strings, so a swapped argument compiles and
	 * silently lands in the wrong column.
	 */
	public GnInfo(int wid, String cowNum, String daymilkDate, String syvaTraId, String fdCattleId, String lactation, String daymilkWay, String veterinarian, String dataTime, String dataState, String operater, String operaterDate) {
		this.wid = wid;
		this.cowNum = cowNum;
		this.daymilkDate = daymilkDate;
		this.syvaTraId = syvaTraId;
		this.fdCattleId = fdCattleId;
		this.lactation = lactation;
		this.daymilkWay = daymilkWay;
		this.veterinarian = veterinarian;
		this.dataTime = dataTime;
		this.dataState = dataState;
		this.operater = operater;
		this.operaterDate = operaterDate;
	}

	public int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		this.wid = wid;
	}

	public String getCowNum() {
		return cowNum;
	}

	public void setCowNum(String cowNum) {
		this.cowNum = cowNum;
	}

	public String getSyvaTraId() {
		return syvaTraId;
	}

	public void setSyvaTraId(String syvaTraId) {
		this.syvaTraId = syvaTraId;
	}

	public String getFdCattleId() {
		return fdCattleId;
	}

	public void setFdCattleId(String fdCattleId) {
		this.fdCattleId = fdCattleId;
	}

	public String getLactation() {
		return lactation;
	}

	public void setLactation(String lactation) {
		this.lactation = lactation;
	}

	public String getDaymilkDate() {
		return daymilkDate;
	}

	public void setDaymilkDate(String daymilkDate) {
		this.daymilkDate = daymilkDate;
	}

	public String getDaymilkWay() {
		return daymilkWay;
	}

	public void setDaymilkWay(String daymilkWay) {
		this.daymilkWay = daymilkWay;
	}

	/**
	 * Backed by the gn_man column rather than one named after the getter, so raw SQL against
	 * drymilk must use gn_man.
	 */
	public String getVeterinarian() {
		return veterinarian;
	}

	public void setVeterinarian(String veterinarian) {
		this.veterinarian = veterinarian;
	}

	public String getDataTime() {
		return dataTime;
	}

	public void setDataTime(String dataTime) {
		this.dataTime = dataTime;
	}

	public String getOperater() {
		return operater;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public String getOperaterDate() {
		return operaterDate;
	}

	public void setOperaterDate(String operaterDate) {
		this.operaterDate = operaterDate;
	}

	/**
	 * Returns data_state as text, so a check against an upload code needs equals on a string such
	 * as "1"; comparing with an int will not compile.
	 */
	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}
}
