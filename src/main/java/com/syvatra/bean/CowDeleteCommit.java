/*
 * Stores rows of the local SQLite table cow_delete_commit through xUtils DbUtils annotations, and
 * does nothing beyond holding values. Each private field names its column in @Column, the int id
 * is the @Id key, and a unique index on id is built right after the table is created. Rows read
 * back arrive through the no-argument constructor and the setters. Code that builds a record uses
 * the long constructor and then sets whatever it leaves out. Every column other than id is a
 * String, so dates, lactation and states are stored and compared as text, never parsed here.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The index statement in execAfterTableCreated runs when xUtils creates the table, so editing it
 * here does not change a table already present on a device.
 */
@Table(name = "cow_delete_commit", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_delete_commit ON cow_delete_commit(id)")
public class CowDeleteCommit implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps reading instances written before compatible changes
     * such as added fields; it has to be changed by hand when a change breaks that.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves id at 0 and every String field null; xUtils needs this form to turn a stored row into
     * an object before filling its fields.
     */
    public CowDeleteCommit() {
        super();
    }

    /**
     * Fills 18 of the 31 columns in parameter order. farmName, cmUserName, cmObjectName,
     * exUserName, operater, operaterDate, dataState, dataTime, dealReason, dealOrder, dealChange,
     * earTag and errorReason stay null until their setters run. Because every argument after id is
     * a String, two swapped arguments still compile and land in the wrong columns.
     */
    public CowDeleteCommit(int id, String wid, String cmId, String fdCattleId,
                           String syvaTraId, String cmMan, String cmObject, String cmTime,
                           String state, String exMan, String exTime, String comm,
                           String fdName, String lactation, String feedback, String delreason,
                           String busineDate, String details) {
        super();
        this.id = id;
        this.wid = wid;
        this.cmId = cmId;
        this.fdCattleId = fdCattleId;
        this.syvaTraId = syvaTraId;
        this.cmMan = cmMan;
        this.cmObject = cmObject;
        this.cmTime = cmTime;
        this.state = state;
        this.exMan = exMan;
        this.exTime = exTime;
        this.comm = comm;
        this.fdName = fdName;
        this.lactation = lactation;
        this.feedback = feedback;
        this.delreason = delreason;
        this.busineDate = busineDate;
        this.details = details;
    }

    /**
     * Key that xUtils uses for lookups, updates and deletes by id; a bean that never had it set
     * carries 0.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "wid")
    private String wid;

    @Column(column = "cmId")
    private String cmId;

    @Column(column = "fdCattleId")
    private String fdCattleId;

    @Column(column = "syvaTraId")
    private String syvaTraId;

    @Column(column = "cmMan")
    private String cmMan;

    @Column(column = "cmObject")
    private String cmObject;

    @Column(column = "cmTime")
    private String cmTime;

    @Column(column = "state")
    private String state;

    @Column(column = "exMan")
    private String exMan;

    @Column(column = "exTime")
    private String exTime;

    @Column(column = "comm")
    private String comm;

    /**
     * This column and the three name columns below it are not constructor parameters, so they are
     * filled only through their setters.
     */
    @Column(column = "farmName")
    private String farmName;

    @Column(column = "cmUserName")
    private String cmUserName;

    @Column(column = "cmObjectName")
    private String cmObjectName;

    @Column(column = "exUserName")
    private String exUserName;

    @Column(column = "fdName")
    private String fdName;

    @Column(column = "lactation")
    private String lactation;

    @Column(column = "feedback")
    private String feedback;

    /**
     * delreason and the later dealReason are two separate columns with their own accessors, so
     * writing one leaves the other unchanged.
     */
    @Column(column = "delreason")
    private String delreason;

    @Column(column = "busineDate")
    private String busineDate;

    @Column(column = "details")
    private String details;

    @Column(column = "operater")
    private String operater;

    /**
     * From here through dataTime the column names are snake_case and differ from the field names,
     * so raw SQL or a query condition must use operater_date, data_state and data_time.
     */
    @Column(column = "operater_date")
    private String operaterDate;

    @Column(column = "data_state")
    private String dataState;

    @Column(column = "data_time")
    private String dataTime;

    @Column(column = "dealReason")
    private String dealReason;

    @Column(column = "dealOrder")
    private String dealOrder;

    @Column(column = "dealChange")
    private String dealChange;

    /**
     * earTag and errorReason, like the deal columns above, come only from setters and are null in
     * any bean built by either constructor.
     */
    @Column(column = "earTag")
    private String earTag;

    @Column(column = "errorReason")
    private String errorReason;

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

    public String getCmId() {
        return cmId;
    }

    public void setCmId(String cmId) {
        this.cmId = cmId;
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

    public String getCmMan() {
        return cmMan;
    }

    public void setCmMan(String cmMan) {
        this.cmMan = cmMan;
    }

    public String getCmObject() {
        return cmObject;
    }

    public void setCmObject(String cmObject) {
        this.cmObject = cmObject;
    }

    public String getCmTime() {
        return cmTime;
    }

    public void setCmTime(String cmTime) {
        this.cmTime = cmTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getExMan() {
        return exMan;
    }

    public void setExMan(String exMan) {
        this.exMan = exMan;
    }

    public String getExTime() {
        return exTime;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getFarmName() {
        return farmName;
    }

    public void setFarmName(String farmName) {
        this.farmName = farmName;
    }

    public String getCmUserName() {
        return cmUserName;
    }

    public void setCmUserName(String cmUserName) {
        this.cmUserName = cmUserName;
    }

    public String getCmObjectName() {
        return cmObjectName;
    }

    public void setCmObjectName(String cmObjectName) {
        this.cmObjectName = cmObjectName;
    }

    public String getExUserName() {
        return exUserName;
    }

    public void setExUserName(String exUserName) {
        this.exUserName = exUserName;
    }

    public String getFdName() {
        return fdName;
    }

    public void setFdName(String fdName) {
        this.fdName = fdName;
    }

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getDelreason() {
        return delreason;
    }

    public void setDelreason(String delreason) {
        this.delreason = delreason;
    }

    public String getBusineDate() {
        return busineDate;
    }

    public void setBusineDate(String busineDate) {
        this.busineDate = busineDate;
    }

    public String getDealReason() {
        return dealReason;
    }

    public void setDealReason(String dealReason) {
        this.dealReason = dealReason;
    }

    public String getDealOrder() {
        return dealOrder;
    }

    public void setDealOrder(String dealOrder) {
        this.dealOrder = dealOrder;
    }

    public String getDealChange() {
        return dealChange;
    }

    public void setDealChange(String dealChange) {
        this.dealChange = dealChange;
    }

    public String getEarTag() {
        return earTag;
    }

    public void setEarTag(String earTag) {
        this.earTag = earTag;
    }

    /**
     * Static, so it is no bean property and has no column; it only returns the fixed serialization
     * id, 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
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

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

}
