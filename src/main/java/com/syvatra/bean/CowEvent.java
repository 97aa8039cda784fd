/*
 * Holds rows of the local table cow_event through xUtils annotations: an int @Id key, a unique
 * index on id built after the table is created, and seven String columns. They are filled either
 * by the full constructor or by setters on a bean from the no-argument one. Values such as
 * eventTime and lactation are stored as the text given, with no parsing.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "cow_event", execAfterTableCreated = "CREATE UNIQUE INDEX index_cow_event ON cow_event(id)")
public class CowEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    public CowEvent() {
        super();
    }

    /**
     * Sets all eight columns by position; every argument after id is a String, so a swapped pair
     * compiles and is stored in the wrong columns.
     */
    public CowEvent(int id, String wid, String fdCattleId, String syvaTraId,
                    String lactation, String eventTime, String eventName, String comm) {
        super();
        this.id = id;
        this.wid = wid;
        this.fdCattleId = fdCattleId;
        this.syvaTraId = syvaTraId;
        this.lactation = lactation;
        this.eventTime = eventTime;
        this.eventName = eventName;
        this.comm = comm;
    }

    /**
     * Stays 0 when a bean comes from the no-argument constructor and setId is never called.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "wid")
    private String wid;

    @Column(column = "fd_cattle_id")
    private String fdCattleId;
    /**
     * The field syvaTraId maps to column fd_cow_id, not to a column of its own name, so raw SQL
     * and query conditions must use fd_cow_id; fdCattleId likewise maps to fd_cattle_id.
     */
    @Column(column = "fd_cow_id")
    private String syvaTraId;

    @Column(column = "lactation")
    private String lactation;

    @Column(column = "event_time")
    private String eventTime;

    @Column(column = "event_name")
    private String eventName;

    @Column(column = "comm")
    private String comm;

    public String getFdCattleId() {
        return fdCattleId;
    }

    public void setFdCattleId(String fdCattleId) {
        this.fdCattleId = fdCattleId;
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

    public String getLactation() {
        return lactation;
    }

    public void setLactation(String lactation) {
        this.lactation = lactation;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

}
