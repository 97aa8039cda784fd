/*
 * Holds one pregnancy check for a cow, covering check date, result, whether it is a recheck and
 * the breeding it follows, mapped by xUtils onto a row of the local diagnose table keyed by wid.
 * The check date and result are stored in gestation_date and gestation_result. PregDiagnoseS keeps
 * the same Java fields in a separate diagnosef table under other column names, so the two classes
 * never share rows. Every field but wid is an unparsed String.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 妊娠超妊娠诊断
 */
@Table(name = "diagnose",execAfterTableCreated = "CREATE UNIQUE INDEX index_diagnose ON diagnose(wid)")
public class PregDiagnoseF implements Serializable
{
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自增id
     */
    @Id
    @Column(column = "wid")
    private int wid;  // 妊娠诊断自增

    /**
     * 牛信息主键
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;  // 牛信息表主键

    /**
     * 唯一标识，服务器生成
     */
    @Column(column = "fd_cattle_id")
    private String fdCattleId;  // 唯一标识如牛的主键

    /**
     * 牛耳标号
     */
    @Column(column = "cow_num")
    private String cowNum;  // '牛号（dairy_cow表购买信息中的哺乳动物耳标号）'

    /**
     * 产次
     */
    @Column(column = "lactation")
    private String lactation;  // 胎次

    /**
     * 配种时间
     */
    @Column(column = "breeding_date")
    private String breedingDate;  // 配种日期

    /**
     * 检查日期
     */
    @Column(column = "gestation_date")
    private String gestationDate;  // 妊娠检查时间

    /**
     * 检查结果
     */
    @Column(column = "gestation_result")
    private String gestationResult;  // 妊娠结果

    /**
     * 是否复查
     */
    @Column(column = "recheck_f")
    private String recheck_f;

    /**
     * 操作人
     */
    @Column(column = "operater")
    private String operater;
    /**
     *配种人员
     */
    @Column(column = "breeding_man")
    private String breedingMan;
    /**
     * These accessors appear before operaterDate is declared, which Java permits because a field's
     * scope covers the whole class body.
     */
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

    /**
     * This pair and getRecheck_f/setRecheck_f further down read and write the same recheck_f
     * field, so callers may use either name.
     */
    public String getrecheck_f() {
        return recheck_f;
    }

    public void setrecheck_f(String recheck_f) {
        this.recheck_f = recheck_f;
    }


    /**
     * create、update 操作时间
     */
    @Column(column = "operaterDate")
    private String operaterDate;

    /**
     * 生成时间
     */
    @Column(column = "data_time")
    private String dataTime;

    /**
     * 上传状态 0 未上传 1已上传 2上传失败
     */
    @Column(column = "data_state")
    private String dataState;

    /**
     * Leaves wid at 0 and every String null.
     */
    public PregDiagnoseF() {
    }

    /**
     * Parameters pregdiagnoseDate and pregdiagnoseResult fill gestationDate and gestationResult.
     * The order after operater (breedingDate, recheck_f, dataTime, dataState, operaterDate,
     * breedingMan) differs from the PregDiagnoseS constructor, and all but wid are Strings, so
     * copying a call between the two compiles yet shifts values into the wrong columns.
     */
    public PregDiagnoseF(int wid, String syvaTraId, String fdCattleId, String cowNum, String lactation, String pregdiagnoseDate, String pregdiagnoseResult, String operater, String breedingDate, String recheck_f, String dataTime, String dataState, String operaterDate, String breedingMan) {
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.cowNum = cowNum;
        this.lactation = lactation;
        this.gestationDate = pregdiagnoseDate;
        this.gestationResult = pregdiagnoseResult;
        this.operater = operater;
        this.breedingDate = breedingDate;
        this.recheck_f = recheck_f;
        this.dataTime = dataTime;
        this.dataState = dataState;
        this.operaterDate = operaterDate;
        this.breedingMan = breedingMan;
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

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    /**
     * Reads gestation_date, while PregDiagnoseS maps the same property to pregdiagnose_date, so
     * code handling both must not assume one column name.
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

    public String getBreedingDate() {
        return breedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        this.breedingDate = breedingDate;
    }

    /**
     * Same field as getrecheck_f above.
     */
    public String getRecheck_f() {
        return recheck_f;
    }

    public void setRecheck_f(String recheck_f) {
        this.recheck_f = recheck_f;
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
     * data_state is a String, so upload codes are compared as text.
     */
    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

}
