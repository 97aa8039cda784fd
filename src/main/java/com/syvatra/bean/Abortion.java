/*
 * Abortion record stored as a row of the "abortion" table through the xUtils database annotations.
 * A unique index on wid is created right after the table, and wid is the integer key. Every other
 * column holds a string, dates and report state included, so comparing or ordering by them follows
 * string rules. The class is Serializable, so a whole record can be handed between Android
 * components as one object.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 流产 数据实体类对应数据库表Abortion
 */
@Table(execAfterTableCreated = "CREATE UNIQUE INDEX index_abortion ON Abortion(wid)", name = "abortion")
public class Abortion implements Serializable {

    /**
     * Fixed version id keeps serialized records readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * wid 主键，自增长
     */
    @Id
    @Column(column = "wid")
    private int wid;

    /**
     * FD_COW_ID,出生证号
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;

    /**
     * FD_CATTLE_ID,耳号
     */
    @Column(column = "fd_cattle_id")
    private String fdCattleId;

    /**
     * Stored under cow_num; it has no separate documentation and appears in toString next to the
     * two cattle ids.
     */
    @Column(column = "cow_num")
    private String cowNum;

    /**
     * 流产日期
     */
    @Column(column = "abortion_date")
    private String abortionDate;

    /**
     * 流产原因
     */
    @Column(column = "abortion_result")
    private String abortionCause;

    /**
     * 确定人员
     */
    @Column(column = "finder")
    private String finder;

    /**
     * Report time and report state are kept as free text alongside the record and are set through
     * their setters or the full constructor.
     */
    @Column(column = "data_time")
    private String dataTime;//上报时间

    @Column(column = "data_state")
    private String dataState;//上报状态

    @Column(column = "lactation")
    private String lactation;// 胎次

    /**
     * The field and its accessors keep the underscore form, getBreeding_date and setBreeding_date,
     * unlike the camel-case names of the other fields.
     */
    @Column(column = "breeding_date")
    private String breeding_date;

    /**
     * These two map to columns named exactly like the fields, while the columns above use
     * lower-case underscore names.
     */
    @Column(column = "operater")
    private String operater;

    @Column(column = "operaterDate")
    private String operaterDate;

    /**
     * No-argument constructor kept for the database library, which creates entities reflectively
     * when it loads rows.
     */
    public Abortion() {
    }

    /**
     * Arguments follow the field declaration order, from wid through operaterDate, and each one is
     * copied into the matching field.
     */
    public Abortion(int wid, String syvaTraId, String fdCattleId, String cowNum, String abortionDate, String abortionCause,
                    String finder, String dataTime, String dataState, String lactation, String breeding_date, String operater,
                    String operaterDate) {
        super();
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.cowNum = cowNum;
        this.abortionDate = abortionDate;
        this.abortionCause = abortionCause;
        this.finder = finder;
        this.dataTime = dataTime;
        this.dataState = dataState;
        this.lactation = lactation;
        this.breeding_date = breeding_date;
        this.operater = operater;
        this.operaterDate = operaterDate;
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

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getBreeding_date() {
        return breeding_date;
    }

    public void setBreeding_date(String breeding_date) {
        this.breeding_date = breeding_date;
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

    public String getAbortionDate() {
        return abortionDate;
    }

    public void setAbortionDate(String abortionDate) {
        this.abortionDate = abortionDate;
    }

    public String getAbortionCause() {
        return abortionCause;
    }

    public void setAbortionCause(String abortionCause) {
        this.abortionCause = abortionCause;
    }

    public String getFinder() {
        return finder;
    }

    public void setFinder(String finder) {
        this.finder = finder;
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
     * The summary covers only wid, the two cattle ids, cowNum, the abortion date, the cause and
     * the finder; report, lactation, breeding and operator fields are not included.
     */
    @Override
    public String toString() {
        return "Mating{" +
                "wid=" + wid +
                ", syvaTraId='" + syvaTraId + '\'' +
                ", cowNum='" + cowNum + '\'' +
                ", fdCattleId='" + fdCattleId + '\'' +
                ", abortionDate=" + abortionDate +
                ", abortionResult='" + abortionCause + '\'' +
                ", finder='" + finder + '\'' +
                '}';
    }
}
