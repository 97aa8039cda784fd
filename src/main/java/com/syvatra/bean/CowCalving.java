/*
 * Holds one calving event for a cow as a flat data object that xUtils DbUtils maps to the
 * cowcalving table, with each annotated field a column and id the primary key. The unique index
 * SQL names CowCalving, which SQLite resolves to the same cowcalving table because table names
 * match without regard to case. The row keeps lastDeliveryDate and the lastHerdsStatus,
 * lastBreedStatus and lastLactationStatus fields next to the current values, so reading them needs
 * no join. All values but id are Strings, so no date order or numeric range is enforced anywhere
 * in the class.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 牛只产犊实体
 * 
 */
@Table(name = "cowcalving", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_calving ON CowCalving(id)")
public class CowCalving implements Serializable {
    /**
     * Same number as CalvesBean and CowCalvingBean. The runtime compares it only against the
     * stored record for this exact class, so sharing it ties the types together in no way.
     */
    private static final long serialVersionUID = -970816659278647149L;

    /**
     * An int key; an instance made with the no-argument constructor holds 0 until setId is called.
     */
    @Column(column = "id")
    @Id
    private int               id;

    @Column(column = "wid")
    private String            wid;

    @Column(column = "fdCattleId")
    private String            fdCattleId;

    @Column(column = "syvaTraId")
    private String            syvaTraId;

    /**
     * Lactation is text, so sorting as stored puts "10" before "3"; callers must parse the value
     * to order records numerically.
     */
    @Column(column = "lactation")
    private String            lactation;

    /**
     * calvingDate and breedingDate are free-form Strings; nothing in this class checks that either
     * is a valid date or that one comes before the other.
     */
    @Column(column = "calvingDate")
    private String            calvingDate;

    @Column(column = "calvingDiff")
    private String            calvingDiff;

    @Column(column = "afterbirthStatus")
    private String            afterbirthStatus;

    @Column(column = "midwife")
    private String            midwife;

    @Column(column = "breedingDate")
    private String            breedingDate;

    @Column(column = "lastDeliveryDate")
    private String            lastDeliveryDate;

    @Column(column = "lastHerdsStatus")
    private String            lastHerdsStatus;

    @Column(column = "lastBreedStatus")
    private String            lastBreedStatus;

    @Column(column = "lastLactationStatus")
    private String            lastLactationStatus;

    @Column(column = "operater")
    private String            operater;

    @Column(column = "operateDate")
    private String            operateDate;

    /**
     * Stored as text; any arithmetic on it needs parsing first, and callers must handle an empty
     * or null value themselves.
     */
    @Column(column = "compatriotNum")
    private String            compatriotNum;

    @Column(column = "cowNum")
    private String            cowNum;

    @Column(column = "comm")
    private String            comm;

    /**
     * Here data_state is declared before data_time, the reverse of CalvesBean, and the constructor
     * follows this order.
     */
    @Column(column = "data_state")
    private String            dataState;

    @Column(column = "data_time")
    private String            dataTime;

    /**
     * Leaves id at 0 and all Strings null, for code that fills the record through setters.
     */
    public CowCalving() {

    }

    /**
     * Takes twenty-one parameters in exact field order, ending with dataState and then dataTime.
     * Here fdCattleId comes before syvaTraId, the reverse of CalvesBean's constructor. Because all
     * values but id are Strings, a shifted argument still compiles and ends up in the neighbouring
     * column.
     */
    public CowCalving(int id, String wid, String fdCattleId, String syvaTraId, String lactation,
            String calvingDate, String calvingDiff, String afterbirthStatus, String midwife,
            String breedingDate, String lastDeliveryDate, String lastHerdsStatus,
            String lastBreedStatus, String lastLactationStatus, String operater,
            String operateDate, String compatriotNum, String cowNum, String comm,
            String dataState, String dataTime) {
        super();
        this.id = id;
        this.wid = wid;
        this.fdCattleId = fdCattleId;
        this.syvaTraId = syvaTraId;
        this.lactation = lactation;
        this.calvingDate = calvingDate;
        this.calvingDiff = calvingDiff;
        this.afterbirthStatus = afterbirthStatus;
        this.midwife = midwife;
        this.breedingDate = breedingDate;
        this.lastDeliveryDate = lastDeliveryDate;
        this.lastHerdsStatus = lastHerdsStatus;
        this.lastBreedStatus = lastBreedStatus;
        this.lastLactationStatus = lastLactationStatus;
        this.operater = operater;
        this.operateDate = operateDate;
        this.compatriotNum = compatriotNum;
        this.cowNum = cowNum;
        this.comm = comm;
        this.dataState = dataState;
        this.dataTime = dataTime;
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

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getCalvingDate() {
        return calvingDate;
    }

    public void setCalvingDate(String calvingDate) {
        this.calvingDate = calvingDate;
    }

    public String getCalvingDiff() {
        return calvingDiff;
    }

    public void setCalvingDiff(String calvingDiff) {
        this.calvingDiff = calvingDiff;
    }

    public String getAfterbirthStatus() {
        return afterbirthStatus;
    }

    public void setAfterbirthStatus(String afterbirthStatus) {
        this.afterbirthStatus = afterbirthStatus;
    }

    public String getMidwife() {
        return midwife;
    }

    public void setMidwife(String midwife) {
        this.midwife = midwife;
    }

    public String getBreedingDate() {
        return breedingDate;
    }

    public void setBreedingDate(String breedingDate) {
        this.breedingDate = breedingDate;
    }

    public String getLastDeliveryDate() {
        return lastDeliveryDate;
    }

    public void setLastDeliveryDate(String lastDeliveryDate) {
        this.lastDeliveryDate = lastDeliveryDate;
    }

    public String getLastHerdsStatus() {
        return lastHerdsStatus;
    }

    public void setLastHerdsStatus(String lastHerdsStatus) {
        this.lastHerdsStatus = lastHerdsStatus;
    }

    public String getLastBreedStatus() {
        return lastBreedStatus;
    }

    public void setLastBreedStatus(String lastBreedStatus) {
        this.lastBreedStatus = lastBreedStatus;
    }

    public String getLastLactationStatus() {
        return lastLactationStatus;
    }

    public void setLastLactationStatus(String lastLactationStatus) {
        this.lastLactationStatus = lastLactationStatus;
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

    public String getCompatriotNum() {
        return compatriotNum;
    }

    public void setCompatriotNum(String compatriotNum) {
        this.compatriotNum = compatriotNum;
    }

    public String getCowNum() {
        return cowNum;
    }

    public void setCowNum(String cowNum) {
        this.cowNum = cowNum;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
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

    @Override
    public String toString() {
        // Prints every field, each labelled with its own field name. dataTime is printed before
        // dataState, even though the fields are declared the other way round.
        return "CowCalving [id=" + id + ", wid=" + wid + ", fdCattleId=" + fdCattleId + ", syvaTraId="
                + syvaTraId + ", lactation=" + lactation + ", calvingDate=" + calvingDate
                + ", calvingDiff=" + calvingDiff + ", afterbirthStatus=" + afterbirthStatus
                + ", midwife=" + midwife + ", breedingDate=" + breedingDate + ", lastDeliveryDate="
                + lastDeliveryDate + ", lastHerdsStatus=" + lastHerdsStatus + ", lastBreedStatus="
                + lastBreedStatus + ", lastLactationStatus=" + lastLactationStatus + ", operater="
                + operater + ", operateDate=" + operateDate + ", compatriotNum=" + compatriotNum
                + ", cowNum=" + cowNum + ", comm=" + comm + ", dataTime=" + dataTime
                + ", dataState=" + dataState + "]";
    }

}
