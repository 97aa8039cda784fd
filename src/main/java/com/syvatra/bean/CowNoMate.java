/*
 * Maps the cownomate table using the same seventeen columns, field types, constructor signature
 * and accessors as CowMate. The two differ only in table and index names, so a record can be
 * copied between them field by field through the getters and setters. All values except id are
 * stored as text, with no checks or derived values. Instances are filled by the constructor or
 * setters, persisted by xUtils, and read back through the getters.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The statement indexes CowNoMate while the table is cownomate; because SQLite matches table names
 * case-insensitively, the unique index covers this table's id and a repeated id is rejected on
 * insert.
 */
@Table(name = "cownomate",execAfterTableCreated = "CREATE UNIQUE INDEX index_cownomate ON CowNoMate(id)")
public class CowNoMate implements Serializable {
    /**
     * Fixed at 1L; a different value would make instances already serialized with this class
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key backed by the unique index; it keeps the int default of 0 until setId or the
     * full constructor assigns it.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "wid")
    private String wid;

    @Column(column = "fdCattleId")
    private String fdCattleId;//身份号

    @Column(column = "syvaTraId")
    private String syvaTraId;

    @Column(column = "prohibitedDate")
    private String prohibitedDate;//禁配时间

    /**
     * operatDate here and operateDate below are separate columns. Setting one leaves the other
     * untouched, so readers and writers must agree on which field holds the operation date.
     */
    @Column(column = "operatDate")
    private String operatDate;//操作日期

    @Column(column = "prohibited")
    private String prohibited;//禁配公牛

    @Column(column = "prohibitedCause")
    private String prohibitedCause;// 禁配原因

    @Column(column = "operater")
    private String operater;// 操作人

    @Column(column = "operateDate")
    private String operateDate;// 操作日期

    @Column(column = "prohibitedMan")
    private String prohibitedMan;//禁配人

    @Column(column = "banMan")
    private String banMan;// 解禁人

    /**
     * Text, not a number; compare or sort it only after parsing, because as strings "10" sorts
     * before "9".
     */
    @Column(column = "lactation")
    private String lactation;

    @Column(column = "cowNum")
    private String cowNum;//牛号

    @Column(column = "data_state")
    private String dataState;

    @Column(column = "data_time")
    private String dataTime;

    /**
     * Carries whatever message the caller stores; it remains null unless the constructor or
     * setErrorReason sets it.
     */
    @Column(column = "errorReason")
    private String errorReason;

    /**
     * Starts with id 0 and all String fields null, ready for the setters.
     */
    public CowNoMate() {

    }

    /**
     * Copies the seventeen arguments into their same-named fields in declared order, without
     * checks. Since sixteen of the parameters are Strings, a swapped pair such as operatDate and
     * operateDate compiles silently and stores each value in the wrong column.
     */
    public CowNoMate(int id, String wid, String fdCattleId, String syvaTraId, String prohibitedDate, String operatDate, String prohibited, String prohibitedCause, String operater, String operateDate, String prohibitedMan, String banMan, String lactation, String cowNum, String dataState, String dataTime, String errorReason) {
        this.id = id;
        this.wid = wid;
        this.fdCattleId = fdCattleId;
        this.syvaTraId = syvaTraId;
        this.prohibitedDate = prohibitedDate;
        this.operatDate = operatDate;
        this.prohibited = prohibited;
        this.prohibitedCause = prohibitedCause;
        this.operater = operater;
        this.operateDate = operateDate;
        this.prohibitedMan = prohibitedMan;
        this.banMan = banMan;
        this.lactation = lactation;
        this.cowNum = cowNum;
        this.dataState = dataState;
        this.dataTime = dataTime;
        this.errorReason = errorReason;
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

    public String getProhibitedDate() {
        return prohibitedDate;
    }

    public void setProhibitedDate(String prohibitedDate) {
        this.prohibitedDate = prohibitedDate;
    }

    public String getOperatDate() {
        return operatDate;
    }

    public void setOperatDate(String operatDate) {
        this.operatDate = operatDate;
    }

    public String getProhibited() {
        return prohibited;
    }

    public void setProhibited(String prohibited) {
        this.prohibited = prohibited;
    }

    public String getProhibitedCause() {
        return prohibitedCause;
    }

    public void setProhibitedCause(String prohibitedCause) {
        this.prohibitedCause = prohibitedCause;
    }

    public String getOperater() {
        return operater;
    }

    public void setOperater(String operater) {
        this.operater = operater;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getProhibitedMan() {
        return prohibitedMan;
    }

    public void setProhibitedMan(String prohibitedMan) {
        this.prohibitedMan = prohibitedMan;
    }

    public String getBanMan() {
        return banMan;
    }

    public void setBanMan(String banMan) {
        this.banMan = banMan;
    }

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getCowNum() {
        return cowNum;
    }

    public void setCowNum(String cowNum) {
        this.cowNum = cowNum;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    public String getDataTime() {
        return dataTime;
    }

    /**
     * Overwrites the value saved to data_time; no format is enforced, so readers receive exactly
     * the text stored here.
     */
    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
