/*
 * Records one outcome of a breeding attempt for a cow, such as a return to waiting, a removal or a
 * second service, as a row of the local mating_log table keyed by the integer id. The type code
 * and reason are stored as plain strings beside the cow's three identifiers and a last-modified
 * time.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 配种日志表
 * @ClassName: MatingLog
 */
@Table(name = "mating_log",execAfterTableCreated = "CREATE UNIQUE INDEX index_mating_log ON mating_log(id)")
public class MatingLog implements Serializable{

	/**
	 * Fixed so that serialized instances still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 *自增id
	 */
	@Id
	@Column(column = "id")
	private int id;   

	/**
	 *牛唯一标示，服务器生成
	 */
	@Column(column = "fd_cattle_id")
	private String fdCattleId;

	/**
	 *牛信息ID
	 */
	@Column(column = "fd_cow_id")
	private String syvaTraId;

	/**
	 *牛的耳标号
	 */
	@Column(column = "cow_num")
	private String cowNum;


	/**
	 *剔除原因
	 */
	@Column(column = "reason")
	private String reason;

	/**
	 *类型 0：不成功进入待配， 1：剔除 2：二次配种 3不成功进入待孕
	 */
	@Column(column = "type")
	private String type;
	/**
	 * type holds its code as a String, so a check for code 1 must use equals against "1". The
	 * accessors sit among the field declarations, which Java allows.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 *数据最后修改时间
	 */
	@Column(column = "create_time")
	private String createTime;

	public MatingLog() {
	}

	public MatingLog(int id, String fdCattleId, String syvaTraId, String cowNum, String reason, String type, String createTime) {
		this.id = id;
		this.fdCattleId = fdCattleId;
		this.syvaTraId = syvaTraId;
		this.cowNum = cowNum;
		this.reason = reason;
		this.type = type;
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getCowNum() {
		return cowNum;
	}

	public void setCowNum(String cowNum) {
		this.cowNum = cowNum;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Unlike the toString of Mating, MoveBar and PregDiagnoseS, lists all seven fields, with type
	 * last.
	 */
	@Override
	public String toString() {
		return "MatingLog [id=" + id + ", fdCattleId=" + fdCattleId
				+ ", syvaTraId=" + syvaTraId + ", cowNum=" + cowNum + ", reason="
				+ reason + ", createTime=" + createTime + ", type=" + type + "]";
	}
	
	
	
}
