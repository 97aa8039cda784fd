/*
 * Declares the Serializable entity that xUtils maps to the departure table, where each row records
 * one cow leaving. The record holds the date, the way, the type and cause, the whereabouts, the
 * people involved, the weight, and data status fields. Unlike the other tables, its int key is
 * wid, and several Java field names differ from their column names. All fields except wid are
 * stored as given, as text.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The SQL run after the table is created puts a unique index on wid, so each wid value can appear
 * in only one departure row.
 */
@Table(name = "departure", execAfterTableCreated = "CREATE UNIQUE INDEX index_departure ON departure(wid)")
public class Departure implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * wid is the primary key here and is an int. CowRecord stores a field of the same name as a
	 * String, so linking rows means converting between the two.
	 */
	@Id
	@Column(column = "wid")
	private int wid;

	/**
	 * The field syvaTraId is stored in the column fd_cow_id. Selectors and raw SQL must use
	 * fd_cow_id, while Java code uses syvaTraId.
	 */
	@Column(column = "fd_cow_id")
	private String syvaTraId;

	/**
	 * Maps to fd_cattle_id, the same column name CowRecord and DiseaseDb use for their cattle
	 * identifier.
	 */
	@Column(column = "fd_cattle_id")
	private String fdCattleId;

	@Column(column = "cow_num")
	private String cowNum;

	@Column(column = "leave_date")
	private String leaveDate;

	@Column(column = "leave_way")
	private String leaveWay;

	@Column(column = "leave_type")
	private String leaveType;

	@Column(column = "leave_cause")
	private String leaveCause;

	@Column(column = "whereabouts")
	private String whereabouts;

	@Column(column = "operater")
	private String operater;

	@Column(column = "executor")
	private String executor;

	@Column(column = "weight")
	private String weight;
	
	/**
	 * The camel-case field maps to a snake-case column, and so does operaterDate below.
	 */
	@Column(column = "data_time")
	private String dataTime;

	@Column(column = "data_state")
	private String dataState;
	
	/**
	 * Stored in operater_date, while CowRecord stores its own operaterDate field in a column named
	 * operaterDate.
	 */
	@Column(column = "operater_date")
	private String operaterDate;
	/**
	 * Leaves wid at 0 and every String field null.
	 */
	public Departure() {
		super();
	}

	/**
	 * Unlike CowRecord's constructor, the parameters here follow the field order exactly, from wid
	 * through operaterDate.
	 */
	public Departure(int wid, String syvaTraId, String fdCattleId, String cowNum,
			String leaveDate, String leaveWay, String leaveType,
			String leaveCause, String whereabouts, String operater,
			String executor, String weight,String dataTime,String dataState,String operaterDate) {
		super();
		this.wid = wid;
		this.syvaTraId = syvaTraId;
		this.fdCattleId = fdCattleId;
		this.cowNum = cowNum;
		this.leaveDate = leaveDate;
		this.leaveWay = leaveWay;
		this.leaveType = leaveType;
		this.leaveCause = leaveCause;
		this.whereabouts = whereabouts;
		this.operater = operater;
		this.executor = executor;
		this.weight = weight;
		this.dataTime = dataTime;
		this.dataState = dataState;
		this.operaterDate = operaterDate;
	}

	

	public String getOperaterDate() {
		return operaterDate;
	}

	public void setOperaterDate(String operaterDate) {
		this.operaterDate = operaterDate;
	}

	/**
	 * Returns 0 for a departure built with the no-argument constructor whose wid was never set.
	 */
	public int getWid() {
		return wid;
	}

	public void setWid(int wid) {
		this.wid = wid;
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

	public String getCowNum() {
		return cowNum;
	}

	public void setCowNum(String cowNum) {
		this.cowNum = cowNum;
	}

	public String getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(String leaveDate) {
		this.leaveDate = leaveDate;
	}

	public String getLeaveWay() {
		return leaveWay;
	}

	public void setLeaveWay(String leaveWay) {
		this.leaveWay = leaveWay;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public String getLeaveCause() {
		return leaveCause;
	}

	public void setLeaveCause(String leaveCause) {
		this.leaveCause = leaveCause;
	}

	public String getWhereabouts() {
		return whereabouts;
	}

	public void setWhereabouts(String whereabouts) {
		this.whereabouts = whereabouts;
	}

	public String getOperater() {
		return operater;
	}

	public void setOperater(String operater) {
		this.operater = operater;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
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

	/**
	 * Concatenates the fields into one line, with null fields shown as null. operaterDate is not
	 * included.
	 */
	@Override
	public String toString() {
		return "Departure [wid=" + wid + ", syvaTraId=" + syvaTraId
				+ ", fdCattleId=" + fdCattleId + ", cowNum=" + cowNum
				+ ", leaveDate=" + leaveDate + ", leaveWay=" + leaveWay
				+ ", leaveType=" + leaveType + ", leaveCause=" + leaveCause
				+ ", whereabouts=" + whereabouts + ", operater=" + operater
				+ ", executor=" + executor + ", weight=" + weight
				+ ", dataTime=" + dataTime + ", dataState=" + dataState + "]";
	}
	
}
