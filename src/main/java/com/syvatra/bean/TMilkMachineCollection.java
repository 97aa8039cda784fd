/*
 * Holds one milk reading from a milking machine line, mapped by xUtils onto
 * t_milk_machine_collection. Each reading carries the cow identifiers, electronic ear tag, line
 * number, a numeric milk quantity, scan time and shift. Four constructors fill different subsets
 * of fields, from the id-bearing one up to a variant that adds the sample label, phone serial and
 * match flag. Anything a constructor does not take stays at 0 or null until a setter fills it.
 * toString prints every instance field, so a record can be inspected whole after any of the
 * constructors or setters.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 挤奶机采集数据
 */
@Table(name = "t_milk_machine_collection")
public class TMilkMachineCollection implements Serializable {
    /**
     * Fixed at 1L, so serialized readings written before a field existed still load, with that
     * field left at 0 or null.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int row key for xUtils. Only the ten-argument constructor sets it; the other
     * constructors leave it at 0.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "fd_cattle_id")
    private String fdcattleid;// 耳标号

    @Column(column = "fd_cow_id")
    private String fdcowid;// 牛编号

    @Column(column = "electronic_eartag")
    private String electroniceartag;// 电子耳标号

    @Column(column = "place_no")
    private int placeno;// 线号

    @Column(column = "measurement_order")
    private String measurementorder;// 每次上传是一个顺序号

    /**
     * Unlike the milk values in the other records, which are text, this is a double, so arithmetic
     * works without parsing but sums are binary approximations: adding 0.1 and 0.2 gives
     * 0.30000000000000004, so compare totals with a tolerance.
     */
    @Column(column = "milk")
    private double milk;// 奶量

    @Column(column = "scanning_time")
    private String scanningtime;// 扫描时间

    /**
     * The eight-argument constructor does not take a shift, so readings built with it keep batch 0
     * until setBatch is called.
     */
    @Column(column = "batch")
    private int batch;// 班次

    @Column(column = "upload_state")
    private int uploadstate;// 上传状态（上传服务器用0：未上传 1：已上传）

    @Column(column = "caiyangtiaoma")
    private String caiyangtiaoma;// 样品标签码

    /**
     * Only the twelve-argument constructor and the setter assign this. The other constructors
     * leave it null, so the value "1" has to be assigned explicitly when wanted.
     */
    @Column(column = "shoujichuanma")
    private String shoujichuanma;// 手机串码(默认1为未分配)

    /**
     * Every constructor except the twelve-argument one leaves this at 0, which by the codes above
     * reads as "no sample taken" rather than as unknown.
     */
    @Column(column = "whetheraccord")
    private int whetheraccord;// 是否一致表识（电子耳标跟采样码三种情况：状态为0：没有采到样 1：一致，2:不一致）

    /**
     * Leaves every numeric field at 0 and every string at null.
     */
    public TMilkMachineCollection() {
    }

    /**
     * Sets id and the nine core reading fields. It leaves caiyangtiaoma and shoujichuanma null and
     * whetheraccord 0.
     */
    public TMilkMachineCollection(int id, String fdcattleid, String fdcowid,
                                  String electroniceartag, int placeno, String measurementorder,
                                  double milk, String scanningtime, int batch, int uploadstate) {
        super();
        this.id = id;
        this.fdcattleid = fdcattleid;
        this.fdcowid = fdcowid;
        this.electroniceartag = electroniceartag;
        this.placeno = placeno;
        this.measurementorder = measurementorder;
        this.milk = milk;
        this.scanningtime = scanningtime;
        this.batch = batch;
        this.uploadstate = uploadstate;
    }
    /**
     * Omits both id and batch, so both stay 0. The sample label, phone serial and match flag are
     * also left unset.
     */
    public TMilkMachineCollection(String fdcattleid, String fdcowid,
                                  String electroniceartag, int placeno, String measurementorder,
                                  double milk, String scanningtime, int uploadstate) {
        super();
        this.fdcattleid = fdcattleid;
        this.fdcowid = fdcowid;
        this.electroniceartag = electroniceartag;
        this.placeno = placeno;
        this.measurementorder = measurementorder;
        this.milk = milk;
        this.scanningtime = scanningtime;
        this.uploadstate = uploadstate;
    }

    /**
     * Same as the ten-argument form without id, so id stays 0 while batch is taken from the
     * caller.
     */
    public TMilkMachineCollection(String fdcattleid, String fdcowid,
                                  String electroniceartag, int placeno, String measurementorder,
                                  double milk, String scanningtime, int batch, int uploadstate) {
        super();
        this.fdcattleid = fdcattleid;
        this.fdcowid = fdcowid;
        this.electroniceartag = electroniceartag;
        this.placeno = placeno;
        this.measurementorder = measurementorder;
        this.milk = milk;
        this.scanningtime = scanningtime;
        this.batch = batch;
        this.uploadstate = uploadstate;
    }

    /**
     * Note the parameter order: caiyangtiaoma comes between milk and scanningtime, and
     * shoujichuanma after uploadstate. Swapping those neighbouring Strings compiles and stores the
     * sample label as the scan time, or the reverse.
     */
    public TMilkMachineCollection(String fdcattleid, String fdcowid,
                                  String electroniceartag, int placeno, String measurementorder,
                                  double milk, String caiyangtiaoma, String scanningtime, int batch, int uploadstate,
                                  String shoujichuanma, int whetheraccord) {
        super();
        this.fdcattleid = fdcattleid;
        this.fdcowid = fdcowid;
        this.electroniceartag = electroniceartag;
        this.placeno = placeno;
        this.measurementorder = measurementorder;
        this.milk = milk;
        this.caiyangtiaoma = caiyangtiaoma;
        this.scanningtime = scanningtime;
        this.batch = batch;
        this.uploadstate = uploadstate;
        this.shoujichuanma = shoujichuanma;
        this.whetheraccord = whetheraccord;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFdcattleid() {
        return fdcattleid;
    }

    public void setFdcattleid(String fdcattleid) {
        this.fdcattleid = fdcattleid;
    }

    public String getFdcowid() {
        return fdcowid;
    }

    public void setFdcowid(String fdcowid) {
        this.fdcowid = fdcowid;
    }

    public String getElectroniceartag() {
        return electroniceartag;
    }

    public void setElectroniceartag(String electroniceartag) {
        this.electroniceartag = electroniceartag;
    }

    public int getPlaceno() {
        return placeno;
    }

    public void setPlaceno(int placeno) {
        this.placeno = placeno;
    }

    public String getMeasurementorder() {
        return measurementorder;
    }

    public void setMeasurementorder(String measurementorder) {
        this.measurementorder = measurementorder;
    }

    public double getMilk() {
        return milk;
    }

    public void setMilk(double milk) {
        this.milk = milk;
    }

    public String getScanningtime() {
        return scanningtime;
    }

    public void setScanningtime(String scanningtime) {
        this.scanningtime = scanningtime;
    }

    public int getUploadstate() {
        return uploadstate;
    }

    public void setUploadstate(int uploadstate) {
        this.uploadstate = uploadstate;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public String getCaiyangtiaoma() {
        return caiyangtiaoma;
    }

    public void setCaiyangtiaoma(String caiyangtiaoma) {
        this.caiyangtiaoma = caiyangtiaoma;
    }

    public String getShoujichuanma() {
        return shoujichuanma;
    }

    public void setShoujichuanma(String shoujichuanma) {
        this.shoujichuanma = shoujichuanma;
    }

    public int getWhetheraccord() {
        return whetheraccord;
    }

    public void setWhetheraccord(int whetheraccord) {
        this.whetheraccord = whetheraccord;
    }

    @Override
    public String toString() {
        // Concatenates all thirteen instance fields in a fixed order; unset strings print as
        // "null" and unset numbers as 0 or 0.0.
        return "TMilkMachineCollection [id=" + id + ", fdcattleid="
                + fdcattleid + ", fdcowid=" + fdcowid + ", electroniceartag="
                + electroniceartag + ", placeno=" + placeno
                + ", measurementorder=" + measurementorder + ", milk=" + milk
                + ", caiyangtiaoma="+ caiyangtiaoma
                + ", scanningtime=" + scanningtime + ", batch=" + batch
                + ", uploadstate=" + uploadstate+ ", shoujichuanma=" + shoujichuanma
                + ", whetheraccord=" + whetheraccord+"]";
    }


}
