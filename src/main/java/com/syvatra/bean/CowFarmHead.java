/*
 * Holds rows of the local table cow_farm_head through xUtils annotations: an int @Id key, a unique
 * index on id built after the table is created, and 32 String columns. Column names equal the
 * field names, so queries can use either. The 30-argument constructor fills 29 of the String
 * columns; slcb, sycb and yzcb are set only through their setters. Every value but id is a String,
 * so any arithmetic or numeric comparison needs parsing by the caller, which must allow for null
 * or non-numeric text.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "cow_farm_head", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_farm_head ON cow_farm_head(id)")
public class CowFarmHead implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible changes such as added
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves id at 0 and all 32 String columns null; xUtils uses this form when it turns a stored
     * row into an object.
     */
    public CowFarmHead() {
        super();
    }

    /**
     * 牧场
     */
    public CowFarmHead(int id, String milkcow, String drycow,
                       String replacementcow, String milkCream,
                       String milkProtein, String somaticCell, String bacteria,
                       String dayMilk, String dayAllMilk, String pregRate,
                       String oestrusRate, String abortionRate,
                       String fdAbortionRate, String fdOestrusRate,
                       String fdPregRate, String allCows, String allDCows,
                       String avgMilkDays, String matingRate,
                       String avgNonpregnantDays, String avgCalvingDays,
                       String avgFirstMatingDays, String pregnancyRate,
                       String diseaseRate, String mastitisRate,
                       String hoofDiseaseRate, String calfDiarrheaRate,
                       String ntznl, String ntdc) {
        // Arguments are copied in parameter order, which differs from the field order: allCows and
        // allDCows are declared first but arrive as the 17th and 18th arguments, after fdPregRate.
        // With 29 String parameters in a row, a misplaced argument compiles and is stored in the
        // wrong column, so callers must follow this list and not the field list.
        super();
        this.id = id;
        this.milkcow = milkcow;
        this.drycow = drycow;
        this.replacementcow = replacementcow;
        this.milkCream = milkCream;
        this.milkProtein = milkProtein;
        this.somaticCell = somaticCell;
        this.bacteria = bacteria;
        this.dayMilk = dayMilk;
        this.dayAllMilk = dayAllMilk;
        this.pregRate = pregRate;
        this.oestrusRate = oestrusRate;
        this.abortionRate = abortionRate;
        this.fdAbortionRate = fdAbortionRate;
        this.fdOestrusRate = fdOestrusRate;
        this.fdPregRate = fdPregRate;
        this.allCows = allCows;
        this.allDCows = allDCows;
        this.avgMilkDays = avgMilkDays;
        this.matingRate = matingRate;
        this.avgNonpregnantDays = avgNonpregnantDays;
        this.avgCalvingDays = avgCalvingDays;
        this.avgFirstMatingDays = avgFirstMatingDays;
        this.pregnancyRate = pregnancyRate;
        this.diseaseRate = diseaseRate;
        this.mastitisRate = mastitisRate;
        this.hoofDiseaseRate = hoofDiseaseRate;
        this.calfDiarrheaRate = calfDiarrheaRate;
        this.ntznl = ntznl;
        this.ntdc = ntdc;
    }

    @Column(column = "allCows")
    private String allCows;

    @Column(column = "allDCows")
    private String allDCows;

    /**
     * slcb, sycb and yzcb are not constructor parameters, so a bean built either way has them null
     * until setSlcb, setSycb or setYzcb is called.
     */
    @Column(column = "slcb")
    private String slcb;

    @Column(column = "sycb")
    private String sycb;

    @Column(column = "yzcb")
    private String yzcb;

    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "milkcow")
    private String milkcow;

    @Column(column = "drycow")
    private String drycow;

    @Column(column = "replacementcow")
    private String replacementcow;

    @Column(column = "milkCream")
    private String milkCream;

    @Column(column = "milkProtein")
    private String milkProtein;

    @Column(column = "somaticCell")
    private String somaticCell;

    @Column(column = "bacteria")
    private String bacteria;

    @Column(column = "dayMilk")
    private String dayMilk;

    @Column(column = "dayAllMilk")
    private String dayAllMilk;

    @Column(column = "pregRate")
    private String pregRate;

    @Column(column = "oestrusRate")
    private String oestrusRate;

    @Column(column = "abortionRate")
    private String abortionRate;

    /**
     * The fd-prefixed columns are separate from pregRate, oestrusRate and abortionRate, each with
     * its own accessor, so writing one leaves its counterpart unchanged.
     */
    @Column(column = "fdAbortionRate")
    private String fdAbortionRate;

    @Column(column = "fdOestrusRate")
    private String fdOestrusRate;

    @Column(column = "fdPregRate")
    private String fdPregRate;

    /**
     * This and the other values are text columns, so an SQL ORDER BY on them sorts by characters:
     * "10" comes before "9".
     */
    @Column(column = "avgMilkDays")
    private String avgMilkDays;

    @Column(column = "matingRate")
    private String matingRate;

    @Column(column = "avgNonpregnantDays")
    private String avgNonpregnantDays;

    @Column(column = "avgCalvingDays")
    private String avgCalvingDays;

    @Column(column = "avgFirstMatingDays")
    private String avgFirstMatingDays;

    /**
     * pregnancyRate is a third column beside pregRate and fdPregRate; all three are stored
     * independently.
     */
    @Column(column = "pregnancyRate")
    private String pregnancyRate;

    @Column(column = "diseaseRate")
    private String diseaseRate;

    @Column(column = "mastitisRate")
    private String mastitisRate;

    @Column(column = "hoofDiseaseRate")
    private String hoofDiseaseRate;

    @Column(column = "calfDiarrheaRate")
    private String calfDiarrheaRate;

    /**
     * ntznl and ntdc are the last two constructor arguments and map to columns of the same names.
     */
    @Column(column = "ntznl")
    private String ntznl;

    @Column(column = "ntdc")
    private String ntdc;

    /**
     * Like every getter here, returns the stored text as it is, or null when the value was never
     * set.
     */
    public String getAllCows() {
        return allCows;
    }

    public void setAllCows(String allCows) {
        this.allCows = allCows;
    }

    public String getAllDCows() {
        return allDCows;
    }

    public void setAllDCows(String allDCows) {
        this.allDCows = allDCows;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMilkcow() {
        return milkcow;
    }

    public void setMilkcow(String milkcow) {
        this.milkcow = milkcow;
    }

    public String getDrycow() {
        return drycow;
    }

    public void setDrycow(String drycow) {
        this.drycow = drycow;
    }

    public String getReplacementcow() {
        return replacementcow;
    }

    public void setReplacementcow(String replacementcow) {
        this.replacementcow = replacementcow;
    }

    public String getMilkCream() {
        return milkCream;
    }

    public void setMilkCream(String milkCream) {
        this.milkCream = milkCream;
    }

    public String getMilkProtein() {
        return milkProtein;
    }

    public void setMilkProtein(String milkProtein) {
        this.milkProtein = milkProtein;
    }

    public String getSomaticCell() {
        return somaticCell;
    }

    public void setSomaticCell(String somaticCell) {
        this.somaticCell = somaticCell;
    }

    public String getBacteria() {
        return bacteria;
    }

    public void setBacteria(String bacteria) {
        this.bacteria = bacteria;
    }

    public String getDayMilk() {
        return dayMilk;
    }

    public void setDayMilk(String dayMilk) {
        this.dayMilk = dayMilk;
    }

    public String getDayAllMilk() {
        return dayAllMilk;
    }

    public void setDayAllMilk(String dayAllMilk) {
        this.dayAllMilk = dayAllMilk;
    }

    public String getPregRate() {
        return pregRate;
    }

    public void setPregRate(String pregRate) {
        this.pregRate = pregRate;
    }

    public String getOestrusRate() {
        return oestrusRate;
    }

    public void setOestrusRate(String oestrusRate) {
        this.oestrusRate = oestrusRate;
    }

    public String getAbortionRate() {
        return abortionRate;
    }

    public void setAbortionRate(String abortionRate) {
        this.abortionRate = abortionRate;
    }

    public String getFdAbortionRate() {
        return fdAbortionRate;
    }

    public void setFdAbortionRate(String fdAbortionRate) {
        this.fdAbortionRate = fdAbortionRate;
    }

    public String getFdOestrusRate() {
        return fdOestrusRate;
    }

    public void setFdOestrusRate(String fdOestrusRate) {
        this.fdOestrusRate = fdOestrusRate;
    }

    public String getFdPregRate() {
        return fdPregRate;
    }

    public void setFdPregRate(String fdPregRate) {
        this.fdPregRate = fdPregRate;
    }

    public String getAvgMilkDays() {
        return avgMilkDays;
    }

    public void setAvgMilkDays(String avgMilkDays) {
        this.avgMilkDays = avgMilkDays;
    }

    public String getMatingRate() {
        return matingRate;
    }

    public void setMatingRate(String matingRate) {
        this.matingRate = matingRate;
    }

    public String getAvgNonpregnantDays() {
        return avgNonpregnantDays;
    }

    public void setAvgNonpregnantDays(String avgNonpregnantDays) {
        this.avgNonpregnantDays = avgNonpregnantDays;
    }

    public String getAvgCalvingDays() {
        return avgCalvingDays;
    }

    public void setAvgCalvingDays(String avgCalvingDays) {
        this.avgCalvingDays = avgCalvingDays;
    }

    public String getAvgFirstMatingDays() {
        return avgFirstMatingDays;
    }

    public void setAvgFirstMatingDays(String avgFirstMatingDays) {
        this.avgFirstMatingDays = avgFirstMatingDays;
    }

    public String getPregnancyRate() {
        return pregnancyRate;
    }

    public void setPregnancyRate(String pregnancyRate) {
        this.pregnancyRate = pregnancyRate;
    }

    public String getDiseaseRate() {
        return diseaseRate;
    }

    public void setDiseaseRate(String diseaseRate) {
        this.diseaseRate = diseaseRate;
    }

    public String getMastitisRate() {
        return mastitisRate;
    }

    public void setMastitisRate(String mastitisRate) {
        this.mastitisRate = mastitisRate;
    }

    public String getHoofDiseaseRate() {
        return hoofDiseaseRate;
    }

    public void setHoofDiseaseRate(String hoofDiseaseRate) {
        this.hoofDiseaseRate = hoofDiseaseRate;
    }

    public String getCalfDiarrheaRate() {
        return calfDiarrheaRate;
    }

    public void setCalfDiarrheaRate(String calfDiarrheaRate) {
        this.calfDiarrheaRate = calfDiarrheaRate;
    }

    public String getNtznl() {
        return ntznl;
    }

    public void setNtznl(String ntznl) {
        this.ntznl = ntznl;
    }

    public String getNtdc() {
        return ntdc;
    }

    public void setNtdc(String ntdc) {
        this.ntdc = ntdc;
    }


    public String getSycb() {
        return sycb;
    }


    public void setSycb(String sycb) {
        this.sycb = sycb;
    }


    public String getSlcb() {
        return slcb;
    }


    public void setSlcb(String slcb) {
        this.slcb = slcb;
    }


    public String getYzcb() {
        return yzcb;
    }


    public void setYzcb(String yzcb) {
        this.yzcb = yzcb;
    }

}
