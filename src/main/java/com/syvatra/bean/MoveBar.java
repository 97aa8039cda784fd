/*
 * Holds one transfer of a cow to another barn, with destination, cause, transfer date and the
 * staff involved, mapped by xUtils onto a row of the local movebar table keyed by wid. The index
 * SQL names MoveBar, which SQLite resolves to movebar because table names ignore case. All fields
 * except wid are unparsed Strings, including the transfer date, the record time and the upload
 * state.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 转栋信息
 */
@Table(name = "movebar",execAfterTableCreated = "CREATE UNIQUE INDEX index_moveBar ON MoveBar(wid)")
public class MoveBar implements Serializable
{
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自增
     */
    @Id
    @Column(column = "wid")
    private int wid;  // 转栋表自增

    /**
     * 牛信息ID
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;  // COW_ID（CowBasic表主键）

    /**
     * 唯一标识，服务器生成
     */
    @Column(column = "fd_cattle_id")
    private String fdCattleId;

    /**
     * 牛耳标号
     */
    @Column(column = "cow_num")
    private String cowNum;  // '牛号（dairy_cow表购买信息中的哺乳动物耳标号）'


    /**
     * 转栋去向
     */
    @Column(column = "turn_hut")
    private String turnHut;  // 转到哪个栋

    /**
     * 转栋原因
     */
    @Column(column = "turn_cause")
    private String turnCause;  // 转栋原因

    /**
     * 操作人
     */
    @Column(column = "operater")
    private String operater;

    /**
     * 数据更新生成时间
     */
    @Column(column = "data_time")
    private String dataTime;

    /**
     * 数据状态
     0 本地插入/更新 未上传、 2上传失败 3已上传(更新)
     */
    @Column(column = "data_state")
    private String dataState;

    /**
     * 转栋操作时间
     */
    @Column(column = "turn_date")
    private String turnDate;

    /**
     * 拉下人
     */
    @Column(column = "trun_up_man")
    private String trunUpMan;

    /**
     * create/update 操作时间
     */
    @Column(column = "operater_date")
    private String operaterDate;

    /**
     * Leaves wid at 0 and all Strings null; setters fill the rest.
     */
    public MoveBar() {
    }

    /**
     * Takes syvaTraId, fdCattleId, cowNum in that order, unlike Mating, and then turnHut before
     * turnCause; with eleven String parameters a misplaced argument compiles silently.
     */
    public MoveBar(int wid, String syvaTraId, String fdCattleId, String cowNum, String turnHut, String turnCause, String operater, String dataTime, String dataState, String turnDate, String trunUpMan, String operaterDate) {
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.cowNum = cowNum;
        this.turnHut = turnHut;
        this.turnCause = turnCause;
        this.operater = operater;
        this.dataTime = dataTime;
        this.dataState = dataState;
        this.turnDate = turnDate;
        this.trunUpMan = trunUpMan;
        this.operaterDate = operaterDate;
    }

    public String getTurnDate() {
        return turnDate;
    }

    public void setTurnDate(String turnDate) {
        this.turnDate = turnDate;
    }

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

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * The field note lists codes 0, 2 and 3 with no 1, so a check that reads 1 as uploaded, as the
     * other beans' notes use, would not match rows here.
     */
    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    /**
     * Output is labelled Mating{ and shows turnHut as barIn and turnCause as cause, so log lines
     * from this class use those names; turnDate, trunUpMan, dataTime, dataState and operaterDate
     * are omitted.
     */
    @Override
    public String toString() {
        return "Mating{" +
                "wid=" + wid +
                ", syvaTraId='" + syvaTraId + '\'' +
                ", cowNum='" + cowNum + '\'' +
                ", fdCattleId='" + fdCattleId + '\'' +
                ", barIn=" + turnHut +
                ", cause='" + turnCause + '\'' +
                ", operater='" + operater + '\'' +
                '}';
    }

    public String getTurnHut() {
        return turnHut;
    }

    public void setTurnHut(String turnHut) {
        this.turnHut = turnHut;
    }

    public String getTurnCause() {
        return turnCause;
    }

    public void setTurnCause(String turnCause) {
        this.turnCause = turnCause;
    }

    /**
     * Backed by column trun_up_man, spelled as here, so queries must use that exact name.
     */
    public String getTrunUpMan() {
        return trunUpMan;
    }

    public void setTrunUpMan(String trunUpMan) {
        this.trunUpMan = trunUpMan;
    }

    public String getOperaterDate() {
        return operaterDate;
    }

    public void setOperaterDate(String operaterDate) {
        this.operaterDate = operaterDate;
    }
}
