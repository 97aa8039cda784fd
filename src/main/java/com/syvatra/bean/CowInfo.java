/*
 * Holds one cow's record as a single row of the cow_info table, mapped through xUtils annotations,
 * and as a Serializable object that can be passed whole between components. Every column except id
 * is kept as a String, including dates, weights, counts and flags, so any arithmetic, date
 * comparison or yes/no test must parse or compare the text first. Each field maps to the column
 * named in its @Column annotation, and SQL queries must use that column name rather than the Java
 * field name. Values enter through the all-field constructor or the setters, and no method here
 * checks, converts or derives anything.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * After xUtils creates the table it runs this statement, adding a unique index on id, so inserting
 * a second row with an id already present fails with a constraint error instead of storing a
 * duplicate cow.
 */
@Table(name = "cow_info",execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_info ON cow_info(id)")
public class CowInfo implements Serializable {

    /**
     * Kept fixed so that objects serialized with this class can still be read after fields are
     * added; changing the number makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -970816659278647149L;

    /**
     * Primary key of the row and the only non-String field; it stays 0 when the no-argument
     * constructor is used and setId is never called.
     */
    @Id
    @Column(column = "id")
    private int id;
    @Column(column = "wid")
    private String wid;
    @Column(column = "enterDate")
    private String enterDate;
    @Column(column = "birthday")
    private String birthday;
    @Column(column = "syvaTraId")
    private String syvaTraId;
    @Column(column = "fdCattleId")
    private String fdCattleId;
    @Column(column = "barGroup")
    private String barGroup;
    @Column(column = "sex")
    private String sex;
    /**
     * Held as text rather than boolean, so callers must test it with equals against whatever value
     * the writer stored.
     */
    @Column(column = "isActived")
    private String isActived;
    @Column(column = "elecEarTag")
    private String elecEarTag;
    @Column(column = "breedsId")
    private String breedsId;
    @Column(column = "fatherId")
    private String fatherId;
    @Column(column = "motherId")
    private String motherId;
    /**
     * Separate column from lastCalvingString; setting one never updates the other, so readers must
     * use the same field the writer filled.
     */
    @Column(column = "calvingDate")
    private String calvingDate;
    @Column(column = "leaveDate")
    private String leaveDate;
    @Column(column = "birthWeight")
    private String birthWeight;
    @Column(column = "lactation")
    private String lactation;
    @Column(column = "herdState")
    private String herdState;
    /**
     * The underscore in the field name carries into the accessors, which are therefore
     * getCalving_coefficient and setCalving_coefficient; the same holds for afterbirth_status and
     * compatriot_num.
     */
    @Column(column = "calving_coefficient")
    private String calving_coefficient;
    @Column(column = "vegState")
    private String vegState;
    @Column(column = "lactState")
    private String lactState;
    //    配种日期
    @Column(column = "breedingDate")
    private String breedingDate;
    @Column(column = "cowNum")
    private String cowNum;
    @Column(column = "nearLambDate")
    private String nearLambDate;
    @Column(column = "mouthOfCow")
    private String mouthOfCow;
    @Column(column = "lastCalvingString")
    private String lastCalvingString;
    @Column(column = "lastMatingString")
    private String lastMatingString;
    @Column(column = "milkDay")
    private String milkDay;
    @Column(column = "lastGestationString")
    private String lastGestationString;
    @Column(column = "dayMilkString")
    private String dayMilkString;
    @Column(column = "lastAbortionString")
    private String lastAbortionString;
    @Column(column = "breedAfterString")
    private String breedAfterString;
    @Column(column = "afterbirth_status")
    private String afterbirth_status;
    //    助产
    @Column(column = "midwifery")
    private String midwifery;
    @Column(column = "compatriot_num")
    private String compatriot_num;
    //    配种员
    @Column(column = "breedingMan")
    private String breedingMan;
    /**
     * Stored in column data_time, but in this class it is read and written only through
     * getOPERATE_DATE and setOPERATE_DATE; there is no getDataTime here, unlike CowMate and
     * CowNoMate.
     */
    @Column(column = "data_time")
    private String dataTime;
    /**
     * Text kept beside the cow data and saved to data_state like any other column; nothing in this
     * class sets or interprets it.
     */
    @Column(column = "data_state")
    private String dataState;


    /**
     * Leaves every String field null and id at 0; the row is then filled through the setters.
     */
    public CowInfo() {

    }

    /**
     * Copies each argument into the field of the same name with no checks. The last two parameters
     * arrive as dataState then dataTime, the reverse of the field declaration order, so a
     * positional call ending in ..., breedingMan, "1", "t" sets dataState to "1" and dataTime to
     * "t". With thirty-eight parameters, thirty-seven of them Strings, swapped arguments still
     * compile, so callers should check the order against this signature.
     */
    public CowInfo(int id, String wid, String enterDate, String birthday, String syvaTraId, String fdCattleId, String barGroup, String sex, String isActived, String elecEarTag, String breedsId, String fatherId, String motherId, String calvingDate, String leaveDate, String birthWeight, String lactation, String herdState, String calving_coefficient, String vegState, String lactState, String breedingDate, String cowNum, String nearLambDate, String mouthOfCow, String lastCalvingString, String lastMatingString, String milkDay, String lastGestationString, String dayMilkString, String lastAbortionString, String breedAfterString, String afterbirth_status, String midwifery, String compatriot_num, String breedingMan, String dataState, String dataTime) {
        this.id = id;
        this.wid = wid;
        this.enterDate = enterDate;
        this.birthday = birthday;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.barGroup = barGroup;
        this.sex = sex;
        this.isActived = isActived;
        this.elecEarTag = elecEarTag;
        this.breedsId = breedsId;
        this.fatherId = fatherId;
        this.motherId = motherId;
        this.calvingDate = calvingDate;
        this.leaveDate = leaveDate;
        this.birthWeight = birthWeight;
        this.lactation = lactation;
        this.herdState = herdState;
        this.calving_coefficient = calving_coefficient;
        this.vegState = vegState;
        this.lactState = lactState;
        this.breedingDate = breedingDate;
        this.cowNum = cowNum;
        this.nearLambDate = nearLambDate;
        this.mouthOfCow = mouthOfCow;
        this.lastCalvingString = lastCalvingString;
        this.lastMatingString = lastMatingString;
        this.milkDay = milkDay;
        this.lastGestationString = lastGestationString;
        this.dayMilkString = dayMilkString;
        this.lastAbortionString = lastAbortionString;
        this.breedAfterString = breedAfterString;
        this.afterbirth_status = afterbirth_status;
        this.midwifery = midwifery;
        this.compatriot_num = compatriot_num;
        this.breedingMan = breedingMan;
        this.dataTime = dataTime;
        this.dataState = dataState;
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

    public String getEnterDate() {
        return enterDate;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    /**
     * Returns the stored birthday text unchanged, or null if it was never set.
     */
    public String getBirthday() {
        return birthday;
    }

    public void getBirthday(String BirthDay) {
        this.birthday = BirthDay;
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

    public String getBarGroup() {
        return barGroup;
    }

    public void setBarGroup(String barGroup) {
        this.barGroup = barGroup;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsActived() {
        return isActived;
    }

    public void setIsActived(String isActived) {
        this.isActived = isActived;
    }

    public String getElecEarTag() {
        return elecEarTag;
    }

    public void setElecEarTag(String elecEarTag) {
        this.elecEarTag = elecEarTag;
    }

    public String getBreedsId() {
        return breedsId;
    }

    public void setBreedsId(String breedsId) {
        this.breedsId = breedsId;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getMotherId() {
        return motherId;
    }

    public void setMotherId(String motherId) {
        this.motherId = motherId;
    }

    public String getCalvingDate() {
        return calvingDate;
    }

    public void setCalvingDate(String calvingDate) {
        this.calvingDate = calvingDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(String birthWeight) {
        this.birthWeight = birthWeight;
    }

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getHerdState() {
        return herdState;
    }

    public void setHerdState(String herdState) {
        this.herdState = herdState;
    }

    public String getCalving_coefficient() {
        return calving_coefficient;
    }

    public void setCalving_coefficient(String calving_coefficient) {
        this.calving_coefficient = calving_coefficient;
    }

    public String getVegState() {
        return vegState;
    }

    public void setVegState(String vegState) {
        this.vegState = vegState;
    }

    public String getLactState() {
        return lactState;
    }

    public void setLactState(String lactState) {
        this.lactState = lactState;
    }

    public String getBreedingDate() {
        return breedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        this.breedingDate = breedingDate;
    }

    public String getCowNum() {
        return cowNum;
    }

    public void setCowNum(String cowNum) {
        this.cowNum = cowNum;
    }

    public String getNearLambDate() {
        return nearLambDate;
    }

    public void setNearLambDate(String nearLambDate) {
        this.nearLambDate = nearLambDate;
    }

    public String getMouthOfCow() {
        return mouthOfCow;
    }

    public void setMouthOfCow(String mouthOfCow) {
        this.mouthOfCow = mouthOfCow;
    }

    public String getLastCalvingString() {
        return lastCalvingString;
    }

    public void setLastCalvingString(String lastCalvingString) {
        this.lastCalvingString = lastCalvingString;
    }

    public String getLastMatingString() {
        return lastMatingString;
    }

    public void setLastMatingString(String lastMatingString) {
        this.lastMatingString = lastMatingString;
    }

    public String getMilkDay() {
        return milkDay;
    }

    public void setMilkDay(String milkDay) {
        this.milkDay = milkDay;
    }

    public String getLastGestationString() {
        return lastGestationString;
    }

    public void setLastGestationString(String lastGestationString) {
        this.lastGestationString = lastGestationString;
    }

    public String getDayMilkString() {
        return dayMilkString;
    }

    public void setDayMilkString(String dayMilkString) {
        this.dayMilkString = dayMilkString;
    }

    public String getLastAbortionString() {
        return lastAbortionString;
    }

    public void setLastAbortionString(String lastAbortionString) {
        this.lastAbortionString = lastAbortionString;
    }

    public String getBreedAfterString() {
        return breedAfterString;
    }

    public void setBreedAfterString(String breedAfterString) {
        this.breedAfterString = breedAfterString;
    }

    public String getAfterbirth_status() {
        return afterbirth_status;
    }

    public void setAfterbirth_status(String afterbirth_status) {
        this.afterbirth_status = afterbirth_status;
    }

    public String getMidwifery() {
        return midwifery;
    }

    public void setMidwifery(String midwifery) {
        this.midwifery = midwifery;
    }

    public String getCompatriot_num() {
        return compatriot_num;
    }

    public void setCompatriot_num(String compatriot_num) {
        this.compatriot_num = compatriot_num;
    }

    public String getBreedingMan() {
        return breedingMan;
    }

    public void setBreedingMan(String breedingMan) {
        this.breedingMan = breedingMan;
    }


    /**
     * Reads the data_time column; the accessor name matches neither the field nor the column, so
     * code looking for the data time must use this pair.
     */
    public String getOPERATE_DATE() {
        return dataTime;
    }

    /**
     * Overwrites dataTime with whatever text is passed; no date format is enforced.
     */
    public void setOPERATE_DATE(String OPERATE_DATE) {
        this.dataTime = OPERATE_DATE;
    }

    public String getDataState() {
        return dataState;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    @Override
    public String toString() {
        // Prints only eleven fields for logging: wid, syvaTraId, cowNum, fdCattleId, calvingDate,
        // calving_coefficient, afterbirth_status, compatriot_num, midwifery, breedingDate and
        // breedingMan. id is not printed. wid and calvingDate appear without quotes while the rest
        // are quoted, so a null wid shows as wid=null but a null syvaTraId shows as
        // syvaTraId='null'.
        return "CowInfo{" +
                "wid=" + wid +
                ", syvaTraId='" + syvaTraId + '\'' +
                ", cowNum='" + cowNum + '\'' +
                ", fdCattleId='" + fdCattleId + '\'' +
                ", calvingDate=" + calvingDate +
                ", calving_coefficient='" + calving_coefficient + '\'' +
                ", afterbirth_status='" + afterbirth_status + '\'' +
                ", compatriot_num='" + compatriot_num + '\'' +
                ", midwifery='" + midwifery + '\'' +
                ", breedingDate='" + breedingDate + '\'' +
                ", breedingMan='" + breedingMan + '\'' +
                '}';
    }
}
