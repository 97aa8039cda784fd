/*
 * Holds one milk yield record for a cow, mapped by xUtils onto the t_milk_collect table: a milking
 * date, a day value and up to four separate milk values, plus the same id, wid, cattle id,
 * operator, data time, error reason, state and cow number columns, with the same field names, as
 * the t_app_cow_bodycs record. Data moves in through the sixteen-argument constructor or the
 * setters and out through the getters. Nothing is computed or checked here.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_milk_collect")
public class TMilkCollect implements Serializable {
	/**
	 * Fixed at 1L, so serialized instances from before a field was added still deserialize, with
	 * the added field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "wid")
	private String wid;
	@Column(column = "fd_cattle_id")
	private String fdCattleId;
	/**
	 * Stored in column fd_cow_id although the Java field has another name; hand-written queries
	 * must use the column name.
	 */
	@Column(column = "fd_cow_id")
	private String syvaTraId;
	/**
	 * Column milking_date, exposed as getMilkingdate and setMilkingdate with a lower-case d,
	 * unlike the other date accessors.
	 */
	@Column(column = "milking_date")
	private String milkingdate;
	@Column(column = "milk_day")
	private String milkDay;
	/**
	 * The four milk amounts are independent text columns and there is no total field, so any sum
	 * is a caller's job: with milkOne "12.5" and milkTwo "11.0", parsing gives 23.5. A milkThree
	 * that was never set is null, not "0", and must be skipped before parsing.
	 */
	@Column(column = "milk_one")
	private String milkOne;
	@Column(column = "milk_two")
	private String milkTwo;
	@Column(column = "milk_three")
	private String milkThree;
	@Column(column = "milk_four")
	private String milkFour;
	@Column(column = "operater")
	private String operater;
	@Column(column = "operatodate")
	private String operatoDate;
	@Column(column = "data_time")
	private String dataTime;
	/**
	 * Kept as text next to dataState, and nothing here derives one from the other. Whatever code
	 * fills them decides their values.
	 */
	@Column(column = "errorReason")
	private String errorReason;
	@Column(column = "data_state")
	private String dataState;
	@Column(column = "cow_num")
	private String cow_num;

	/**
	 * Leaves id at 0 and all fifteen string fields null.
	 */
	public TMilkCollect() {
		super();
	}

	/**
	 * Every argument except id is a String, and milkOne to milkFour sit side by side. A caller
	 * that shifts them by one position still compiles but stores each amount under the wrong
	 * milking.
	 */
	public TMilkCollect(int id, String wid, String fdCattleId, String syvaTraId,
			String milkingdate, String milkDay, String milkOne,
			String milkTwo, String milkThree, String milkFour, String operater,
			String operatoDate, String dataTime, String errorReason,
			String dataState, String cow_num) {
		super();
		this.id = id;
		this.wid = wid;
		this.fdCattleId = fdCattleId;
		this.syvaTraId = syvaTraId;
		this.milkingdate = milkingdate;
		this.milkDay = milkDay;
		this.milkOne = milkOne;
		this.milkTwo = milkTwo;
		this.milkThree = milkThree;
		this.milkFour = milkFour;
		this.operater = operater;
		this.operatoDate = operatoDate;
		this.dataTime = dataTime;
		this.errorReason = errorReason;
		this.dataState = dataState;
		this.cow_num = cow_num;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getFdCattleId() {
		return fdCattleId;
	}

	public void setFdCattleId(String fdCattleId) {
		this.fdCattleId = fdCattleId;
	}

	public String getSyvaTraId() {
		return syvaTraId;
	}

	public void setSyvaTraId(String syvaTraId) {
		this.syvaTraId = syvaTraId;
	}

	public String getMilkingdate() {
		return milkingdate;
	}

	public void setMilkingdate(String milkingdate) {
		this.milkingdate = milkingdate;
	}

	public String getMilkDay() {
		return milkDay;
	}

	public void setMilkDay(String milkDay) {
		this.milkDay = milkDay;
	}

	public String getMilkOne() {
		return milkOne;
	}

	public void setMilkOne(String milkOne) {
		this.milkOne = milkOne;
	}

	public String getMilkTwo() {
		return milkTwo;
	}

	public void setMilkTwo(String milkTwo) {
		this.milkTwo = milkTwo;
	}

	public String getMilkThree() {
		return milkThree;
	}

	public void setMilkThree(String milkThree) {
		this.milkThree = milkThree;
	}

	public String getMilkFour() {
		return milkFour;
	}

	public void setMilkFour(String milkFour) {
		this.milkFour = milkFour;
	}

	public String getOperater() {
		return operater;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public String getOperatoDate() {
		return operatoDate;
	}

	public void setOperatoDate(String operatoDate) {
		this.operatoDate = operatoDate;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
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

	public String getCow_num() {
		return cow_num;
	}

	public void setCow_num(String cow_num) {
		this.cow_num = cow_num;
	}



}
