/*
 * Holds rows of the local table cow_farm through xUtils annotations: an int @Id key with a unique
 * index built after the table is created, plus the String columns wid and cattle_farm_name.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "cow_farm", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_farm ON cow_farm(id)")
public class CowFarm implements Serializable {

    private static final long serialVersionUID = 1L;

    public CowFarm() {
        super();
    }

    /**
     * 牧场
     */
    public CowFarm(int id, String wid, String cattleFarmName) {
        super();
        this.id = id;
        this.wid = wid;
        this.cattleFarmName = cattleFarmName;
    }

    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "wid")
    private String wid;

    /**
     * The field cattleFarmName maps to the snake_case column cattle_farm_name, which is the name
     * raw SQL must use.
     */
    @Column(column = "cattle_farm_name")
    private String cattleFarmName;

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

    public String getCattleFarmName() {
        return cattleFarmName;
    }

    public void setCattleFarmName(String cattleFarmName) {
        this.cattleFarmName = cattleFarmName;
    }

}
