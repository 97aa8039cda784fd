/*
 * Holds one cow scoring record (score, judger, judge date, lactation, period) plus the operator,
 * data time, error reason and state columns, and xUtils maps it onto the t_app_cow_bodycs table
 * through its annotations. Each field is read and written only through its own getter and setter,
 * and the full constructor copies all fifteen values in declaration order. Serializable lets an
 * instance be handed between components as one object.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "t_app_cow_bodycs")
public class TAppCowBodycs implements Serializable {
	/**
	 * Fixed at 1L, so data serialized before a field is added still loads, and the added field
	 * comes back at its default (0 or null).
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
	 * The column is fd_cow_id while the field and its accessors use a different name, so any query
	 * written against the table must use fd_cow_id.
	 */
	@Column(column = "fd_cow_id")
	private String syvaTraId;
	@Column(column = "lactation")
	private String lactation;
	@Column(column = "judgedate")
	private String judgeDate;
	/**
	 * Besides id, this is the only numeric column. A period that was never set reads back as 0,
	 * the same as a stored 0.
	 */
	@Column(column = "period")
	private int period;
	/**
	 * Score, lactation and every date here are kept as text; callers parse them, and nothing in
	 * this class checks their format.
	 */
	@Column(column = "score")
	private String score;
	@Column(column = "judger")
	private String judger;
	@Column(column = "operater")
	private String operater;
	@Column(column = "operatodate")
	private String operatoDate;
	@Column(column = "data_time")
	private String dataTime;
	@Column(column = "errorReason")
	private String errorReason;
	@Column(column = "data_state")
	private String dataState;
	@Column(column = "cow_num")
	private String cow_num;
	/**
	 * Leaves id and period at 0 and every string at null.
	 */
	public TAppCowBodycs() {
		super();
	}
	/**
	 * Many adjacent parameters are String, so passing two of them in swapped order still compiles
	 * and silently stores each value in the other's column.
	 */
	public TAppCowBodycs(int id, String wid, String fdCattleId, String syvaTraId,
			String lactation, String judgeDate, int period, String score,
			String judger, String operater, String operatoDate,
			String dataTime, String errorReason, String dataState,
			String cow_num) {
		super();
		this.id = id;
		this.wid = wid;
		this.fdCattleId = fdCattleId;
		this.syvaTraId = syvaTraId;
		this.lactation = lactation;
		this.judgeDate = judgeDate;
		this.period = period;
		this.score = score;
		this.judger = judger;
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
	public String getLactation() {
		return lactation;
	}
	public void setLactation(String lactation) {
		this.lactation = lactation;
	}
	public String getJudgeDate() {
		return judgeDate;
	}
	public void setJudgeDate(String judgeDate) {
		this.judgeDate = judgeDate;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getJudger() {
		return judger;
	}
	public void setJudger(String judger) {
		this.judger = judger;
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
