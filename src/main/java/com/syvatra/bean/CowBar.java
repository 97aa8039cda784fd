/*
 * Holds one cattle-pen record that xUtils DbUtils maps to the cow_bar table, with id as the
 * primary key and a unique index on id created right after the table. All fields besides id are
 * Strings, including colNum, so any number it holds must be parsed by callers.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 牛栏实体
 * 
 */
@Table(name = "cow_bar", execAfterTableCreated = "CREATE UNIQUE INDEX index_cowBar ON cow_bar(id)")
public class CowBar implements Serializable {
    /**
     * Version 1L; changing it makes CowBar objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    @Column(column = "id")
    @Id
    private int               id;

    @Column(column = "wid")
    private String            wid;

    @Column(column = "barGroup")
    private String            barGroup;

    @Column(column = "fdCattleId")
    private String            fdCattleId;

    @Column(column = "barType")
    private String            barType;

    @Column(column = "barName")
    private String            barName;

    @Column(column = "colNum")
    private String            colNum;

    public CowBar() {
        super();
    }

    /**
     * Parameters follow field order exactly, with barType after fdCattleId, even though its getter
     * and setter appear first below.
     */
    public CowBar(int id, String wid, String barGroup, String fdCattleId, String barType,
            String barName, String colNum) {
        super();
        this.id = id;
        this.wid = wid;
        this.barGroup = barGroup;
        this.fdCattleId = fdCattleId;
        this.barType = barType;
        this.barName = barName;
        this.colNum = colNum;
    }

    public String getBarType() {
        return barType;
    }

    public void setBarType(String barType) {
        this.barType = barType;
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

    public String getBarGroup() {
        return barGroup;
    }

    public void setBarGroup(String barGroup) {
        this.barGroup = barGroup;
    }

    public String getFdCattleId() {
        return fdCattleId;
    }

    public void setFdCattleId(String fdCattleId) {
        this.fdCattleId = fdCattleId;
    }

    public String getBarName() {
        return barName;
    }

    public void setBarName(String barName) {
        this.barName = barName;
    }

    /**
     * There is no toString override, so logging a CowBar prints only the class name and hash code
     * from Object.
     */
    public String getColNum() {
        return colNum;
    }

    public void setColNum(String colNum) {
        this.colNum = colNum;
    }

}
