/*
 * Holds one calf record as a data object that xUtils DbUtils maps to the calvesbean table. Each
 * annotated field becomes a column, and id is the primary key. The unique index SQL names
 * CalvesBean, and SQLite matches table names without regard to case, so the index lands on the
 * same calvesbean table right after it is created. Every value except id is kept as a String, so
 * dates, weight and sex are stored and compared as text, and any parsing is left to callers.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 犊牛实体
 * 
 */
@Table(name = "calvesbean", execAfterTableCreated = "CREATE UNIQUE INDEX index_calvesbean ON CalvesBean(id)")
public class CalvesBean implements Serializable {
    /**
     * Fixed serialization version: if it changes, calf objects serialized earlier fail to read
     * back with InvalidClassException. CowCalving and CowCalvingBean use the same number, which
     * links nothing, because the number is only compared within one class.
     */
    private static final long serialVersionUID = -970816659278647149L;

    /**
     * The only non-String field, so an instance built with the no-argument constructor holds 0
     * here until setId is called.
     */
    @Column(column = "id")
    @Id
    private int               id;

    @Column(column = "wid")
    private String            wid;

    @Column(column = "syvaTraId")
    private String            syvaTraId;

    @Column(column = "fdCattleId")
    private String            fdCattleId;

    @Column(column = "barGroup")
    private String            barGroup;

    @Column(column = "fdCalfId")
    private String            fdCalfId;

    /**
     * The column is spelled calfEarId with a capital I, while the field, getter and setter use
     * calfEarid. Raw SQL and column-based queries must use the column spelling.
     */
    @Column(column = "calfEarId")
    private String            calfEarid;

    @Column(column = "sex")
    private String            sex;

    @Column(column = "furcolour")
    private String            furcolour;

    /**
     * Birth weight is plain text, so no unit or range is checked; a value such as "35.5" must be
     * parsed by whoever needs a number.
     */
    @Column(column = "birthWeight")
    private String            birthWeight;

    @Column(column = "healthStatus")
    private String            healthStatus;

    /**
     * Stored in the column midwifery, although the field, getter and setter say midwife; toString
     * prints the column name.
     */
    @Column(column = "midwifery")
    private String            midwife;

    @Column(column = "operater")
    private String            operater;

    @Column(column = "operateDate")
    private String            operateDate;

    @Column(column = "calvingDate")
    private String            calvingDate;

    @Column(column = "calfAddoxF")
    private String            calfAddoxF;

    @Column(column = "cowNum")
    private String            cowNum;

    /**
     * The column uses underscore style (data_time), unlike the camelCase columns above, so queries
     * written against the table must use that spelling.
     */
    @Column(column = "data_time")
    private String            dataTime;

    /**
     * Stored in column data_state and read back as a raw String; this class enforces no list of
     * allowed values.
     */
    @Column(column = "data_state")
    private String            dataState;

    /**
     * Leaves id at 0 and every String null, for code that fills fields one at a time through the
     * setters.
     */
    public CalvesBean() {

    }

    /**
     * Takes all nineteen values in field order except at the end, where dataState comes before
     * dataTime. Because both are Strings, swapping the last two arguments compiles and stores each
     * value in the other's column.
     */
    public CalvesBean(int id, String wid, String syvaTraId, String fdCattleId, String barGroup,
            String fdCalfId, String calfEarid, String sex, String furcolour, String birthWeight,
            String healthStatus, String midwife, String operater, String operateDate,
            String calvingDate, String calfAddoxF, String cowNum, String dataState, String dataTime) {
        super();
        this.id = id;
        this.wid = wid;
        this.syvaTraId = syvaTraId;
        this.fdCattleId = fdCattleId;
        this.barGroup = barGroup;
        this.fdCalfId = fdCalfId;
        this.calfEarid = calfEarid;
        this.sex = sex;
        this.furcolour = furcolour;
        this.birthWeight = birthWeight;
        this.healthStatus = healthStatus;
        this.midwife = midwife;
        this.operater = operater;
        this.operateDate = operateDate;
        this.calvingDate = calvingDate;
        this.calfAddoxF = calfAddoxF;
        this.cowNum = cowNum;
        // Assignment is by name, so the reversed parameter order still puts each value in its own
        // field.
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

    public String getFdCalfId() {
        return fdCalfId;
    }

    public void setFdCalfId(String fdCalfId) {
        this.fdCalfId = fdCalfId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getFurcolour() {
        return furcolour;
    }

    public void setFurcolour(String furcolour) {
        this.furcolour = furcolour;
    }

    public String getBirthWeight() {
        return birthWeight;
    }

    public void setBirthWeight(String birthWeight) {
        this.birthWeight = birthWeight;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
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

    public String getCalvingDate() {
        return calvingDate;
    }

    public void setCalvingDate(String calvingDate) {
        this.calvingDate = calvingDate;
    }

    public String getCalfAddoxF() {
        return calfAddoxF;
    }

    public void setCalfAddoxF(String calfAddoxF) {
        this.calfAddoxF = calfAddoxF;
    }

    public String getCowNum() {
        return cowNum;
    }

    public void setCowNum(String cowNum) {
        this.cowNum = cowNum;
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

    public String getCalfEarid() {
        return calfEarid;
    }

    public void setCalfEarid(String calfEarid) {
        this.calfEarid = calfEarid;
    }

    public String getMidwife() {
        return midwife;
    }

    public void setMidwife(String midwife) {
        this.midwife = midwife;
    }

    public void setDataState(String dataState) {
        this.dataState = dataState;
    }

    @Override
    public String toString() {
        // Labels calfEarId and midwifery use the column names rather than the field names, and
        // dataTime and dataState are not printed, so a logged line shows neither the record's time
        // nor its state.
        return "CalvesBean [id=" + id + ", wid=" + wid + ", syvaTraId=" + syvaTraId + ", fdCattleId="
                + fdCattleId + ", barGroup=" + barGroup + ", fdCalfId=" + fdCalfId + ", calfEarId="
                + calfEarid + ", sex=" + sex + ", furcolour=" + furcolour + ", birthWeight="
                + birthWeight + ", healthStatus=" + healthStatus + ", midwifery=" + midwife
                + ", operater=" + operater + ", operateDate=" + operateDate + ", calvingDate="
                + calvingDate + ", calfAddoxF=" + calfAddoxF + ", cowNum=" + cowNum + "]";
    }

}
