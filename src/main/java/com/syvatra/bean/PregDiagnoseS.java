/*
 * Holds one pregnancy diagnosis for a cow, with date, result, recheck flag, breeding date and the
 * staff involved, mapped by xUtils onto a row of the local diagnosef table keyed by wid. It
 * exposes the same Java properties as PregDiagnoseF but keeps them in a separate table whose date
 * and result columns are named pregdiagnose_date and pregdiagnose_result. Every field except wid
 * is a String kept as given, and toString prints a short subset for logging.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 妊娠诊断
 *          diagnosef
 */

@Table(name = "diagnosef",execAfterTableCreated = "CREATE UNIQUE INDEX index_diagnosef ON diagnosef(wid)")
public class PregDiagnoseS implements Serializable
{
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     *自增
     */
    @Id
    @Column(column = "wid")
    private int wid;

    /**
     *主键
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;

    /**
     *uuid，服务器生成
     */
    @Column(column = "fd_cattle_id")
    private String fdCattleId;

    /**
     *牛耳标号
     */
    @Column(column = "cow_num")
    private String cowNum;

    /**
     * 胎次
     */
    @Column(column = "lactation")
    private String lactation;

    /**
     * 配种时间
     */
    @Column(column = "breeding_date")
    private String breedingDate;

    /**
     * 诊断日期
     */
    @Column(column = "pregdiagnose_date")
    private String gestationDate;

    /**
     * 复查结果
     */
    @Column(column = "pregdiagnose_result")
    private String gestationResult;

    /**
     *是不是复查 F S
     */
    @Column(column = "recheck_f")
    private String recheck_f;

    /**
     *操作人
     */
    @Column(column = "operater")
    private String operater;

    /**
     *配种员工
     */
    @Column(column = "breeding_man")
    private String breedingMan;

    /**
     *生成时间
     */
    @Column(column = "data_time")
    private String dataTime;

    /**
     *上传状态
     */
    @Column(column = "data_state")
    private String dataState;

    /**
     *操作创建时间
     */
    @Column(column = "operaterDate")
    private String operaterDate;

    /**
     * Leaves wid at 0 and every String null for setters to fill.
     */
    public PregDiagnoseS() {
    }

    /**
     * After operater the order is dataTime, recheck_f, operaterDate, dataState, breedingMan,
     * breedingDate, which differs from the PregDiagnoseF constructor in four of those slots; with
     * thirteen String parameters a mismatched order compiles and writes values to the wrong
     * columns.
     */
    public PregDiagnoseS(int wid, String syvaTraId, String fdCattleId,
                         String cowNum, String lactation,
                         String gestationDate, String gestationResult,
                         String operater, String dataTime, String recheck_f,
                         String operaterDate, String dataState,
                         String breedingMan, String breedingDate) {
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.cowNum = cowNum;
        this.gestationDate = gestationDate;
        this.gestationResult = gestationResult;
        this.operater = operater;
        this.lactation = lactation;
        this.dataTime = dataTime;
        this.recheck_f = recheck_f;
        this.operaterDate = operaterDate;
        this.dataState = dataState;
        this.breedingMan = breedingMan;
        this.breedingDate = breedingDate;
    }

    public String getBreedingDate() {
        return breedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        this.breedingDate = breedingDate;
    }

    /**
     * Reads pregdiagnose_date; in PregDiagnoseF the same getter reads gestation_date.
     */
    public String getGestationDate() {
        return gestationDate;
    }

    public void setGestationDate(String gestationDate) {
        this.gestationDate = gestationDate;
    }

    public String getGestationResult() {
        return gestationResult;
    }

    public void setGestationResult(String gestationResult) {
        this.gestationResult = gestationResult;
    }

    public String getBreedingMan() {
        return breedingMan;
    }

    public void setBreedingMan(String breedingMan) {
        this.breedingMan = breedingMan;
    }

    public String getOperaterDate() {
        return operaterDate;
    }

    public void setOperaterDate(String operaterDate) {
        this.operaterDate = operaterDate;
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

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    /**
     * Returned as stored text; nothing in this class maps it to a boolean.
     */
    public String getRecheck_f() {
        return recheck_f;
    }

    public void setRecheck_f(String recheck_f) {
        this.recheck_f = recheck_f;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    /**
     * data_state is kept as text with no codes fixed in this class, so its values come from the
     * code that sets it.
     */
    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    /**
     * Prints wid, the three animal ids, gestationDate unquoted, gestationResult and operater;
     * lactation, breeding fields, recheck_f, timestamps and dataState are left out.
     */
    @Override
    public String toString() {
        return "PregDiagnoseS{" +
                "wid=" + wid +
                ", syvaTraId='" + syvaTraId + '\'' +
                ", cowNum='" + cowNum + '\'' +
                ", fdCattleId='" + fdCattleId + '\'' +
                ", gestationDate=" + gestationDate +
                ", gestationResult='" + gestationResult + '\'' +
                ", operater='" + operater + '\'' +
                '}';
    }
}
