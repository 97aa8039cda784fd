/*
 * Holds one heat-and-breeding event for a cow, mapped by xUtils annotations onto a row of the
 * local mating table, whose unique index on wid is built right after the table is created. Heat
 * details (date, type, finder) and service details (bull, semen id, breeding type, technician,
 * date) share one row, linked to the animal through syvaTraId, fdCattleId and cowNum. Apart from
 * wid, every field is a String kept exactly as given, including dates and the upload state. The
 * full constructor fills all eighteen columns at once, while the no-argument constructor leaves
 * them unset for setters.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 繁殖发情信息
 */
@Table(name = "mating",execAfterTableCreated = "CREATE UNIQUE INDEX index_mating ON Mating(wid)")
public class Mating implements Serializable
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
    private int wid;   //繁殖ID（自增）

    /**
     * 牛信息ID
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;  // COW_ID（CowBasic表主键）

    /**
     * 牛的耳标号
     */
    @Column(column = "cow_num")
    private String cowNum;  // '牛号（dairy_cow表购买信息中的哺乳动物耳标号）'

    /**
     * 唯一标识，服务器生成
     * 尽量不要做修改
     */
    @Column(column = "fd_cattle_id")
    private String fdCattleId;  // 牛的主键ID

    /**
     * 发情日期
     */
    @Column(column = "oestrusdate")
    private String oestrusdate;

    /**
     * 发情类型
     */
    @Column(column = "oestrus_type")
    private String oestrusType;

    /**
     * 发现人
     */
    @Column(column = "finder")
    private String finder;

    /**
     * 配种牛号
     */
    @Column(column = "bullcounts")
    private String bullcounts;


    /**
     * 配种时间
     */
    @Column(column = "breeding_date")
    private String breedingDate;  //配种日期

    /**
     * 胎次
     */
    @Column(column = "lactation")
    private String lactation;  //胎次

    /**
     * 公牛冻精ID
     */
    @Column(column = "bullid")
    private String bullid;  // 公牛冻精（dairy_semen termTrunkBull为主键）

    /**
     * 配种类型
     */
    @Column(column = "control_f")
    private String controlF;

    /**
     * Stored in column hybridization_f; no values are set or checked for it in this class, so its
     * meaning comes from the code that fills it.
     */
    @Column(column = "hybridization_f")
    private String hybridizationF;

    /**
     * 配种人员
     */
    @Column(column = "breeding_man")
    private String breedingMan;  // 配种人员
    /**
     * 生成时间
     */
    @Column(column = "data_time")
    private String data_time;

    /**
     * 上传状态 0 未上传 1已上传 2上传失败
     */
    @Column(column = "data_state")
    private String dataState;
    /**
     *操作者
     */
    @Column(column = "operater")
    private String operater;

    /**
     *操作时间
     */
    @Column(column = "operaterDate")
    private String operaterDate;

    /**
     * Arguments are assigned by position to eighteen fields, seventeen of them Strings, so
     * swapping two (say breedingDate and oestrusdate) compiles and writes to the wrong columns.
     * Here cowNum comes before fdCattleId, unlike the MoveBar and both diagnosis constructors.
     */
    public Mating(int wid, String syvaTraId, String cowNum, String fdCattleId, String oestrusdate, String oestrusType, String finder, String bullcounts, String breedingDate, String lactation, String bullid, String controlF, String hybridizationF, String breedingMan, String data_time, String dataState, String operater, String operaterDate) {
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.cowNum = cowNum;
        this.fdCattleId = fdCattleId;
        this.oestrusdate = oestrusdate;
        this.oestrusType = oestrusType;
        this.finder = finder;
        this.bullcounts = bullcounts;
        this.breedingDate = breedingDate;
        this.lactation = lactation;
        this.bullid = bullid;
        this.controlF = controlF;
        this.hybridizationF = hybridizationF;
        this.breedingMan = breedingMan;
        this.data_time = data_time;
        this.dataState = dataState;
        this.operater = operater;
        this.operaterDate = operaterDate;
    }

    public String getOestrusType() {
        return oestrusType;
    }

    public void setOestrusType(String oestrusType) {
        this.oestrusType = oestrusType;
    }

    public String getOestrusdate() {
        return oestrusdate;
    }

    public void setOestrusdate(String oestrusdate) {
        this.oestrusdate = oestrusdate;
    }

    public String getFinder() {
        return finder;
    }

    public void setFinder(String finder) {
        this.finder = finder;
    }

    public String getBullcounts() {
        return bullcounts;
    }

    public void setBullcounts(String bullcounts) {
        this.bullcounts = bullcounts;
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

    /**
     * Leaves wid at 0 and every String null until setters run.
     */
    public Mating() {
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    /**
     * syvaTraId is stored in column fd_cow_id, while fdCattleId has its own fd_cattle_id column,
     * so the two ids must not be confused in queries.
     */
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

    public String getBreedingDate() {
        return breedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        this.breedingDate = breedingDate;
    }

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getBullid() {
        return bullid;
    }

    public void setBullid(String bullid) {
        this.bullid = bullid;
    }

    public String getBreedingMan() {
        return breedingMan;
    }

    public void setBreedingMan(String breedingMan) {
        this.breedingMan = breedingMan;
    }

    public String getCowNum() {
        return cowNum;
    }

    public void setCowNum(String cowNum) {
        this.cowNum = cowNum;
    }

    /**
     * The accessor keeps the field's underscore, so bean property lookups see data_time here while
     * GnInfo, MoveBar and the diagnosis beans expose dataTime.
     */
    public String getData_time() {
        return data_time;
    }

    public void setData_time(String data_time) {
        this.data_time = data_time;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    @Override
    public String toString() {
        // Prints only wid, the three animal ids, breedingDate, bullid, breedingMan and controlF,
        // the last under the label control_f; heat fields, lactation, states and timestamps are
        // left out, and breedingDate alone is not quoted.
        return "Mating{" +
                "wid=" + wid +
                ", syvaTraId='" + syvaTraId + '\'' +
                ", cowNum='" + cowNum + '\'' +
                ", fdCattleId='" + fdCattleId + '\'' +
                ", breedingDate=" + breedingDate +
                ", bullid='" + bullid + '\'' +
                ", breedingMan='" + breedingMan + '\'' +
                ", control_f='" + controlF + '\'' +
                '}';
    }

    public String getControlF() {
        return controlF;
    }

    public void setControlF(String controlF) {
        this.controlF = controlF;
    }

    public String getHybridizationF() {
        return hybridizationF;
    }

    public void setHybridizationF(String hybridizationF) {
        this.hybridizationF = hybridizationF;
    }
}
