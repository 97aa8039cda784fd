/*
 * Declares the Serializable entity that xUtils maps to the diseaseDb table, one row per illness
 * entry. Each row carries the illness type, name, system, a short spelling, and a cattle
 * identifier. Values are stored exactly as passed in, with an int id as the primary key.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The index statement names DiseaseDb, but SQLite matches table names without regard to case, so
 * it applies to diseaseDb and makes id unique.
 */
@Table(name = "diseaseDb", execAfterTableCreated = "CREATE UNIQUE INDEX index_diseaseDb ON DiseaseDb(id)")
public class DiseaseDb implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Primary key; it stays 0 until it is set through the constructor or setId.
	 */
	@Id
	@Column(column = "id")
	private int id;

	@Column(column = "wid")
	private String wid;

	@Column(column = "illnessType")
	private String illnessType;

	@Column(column = "illnessName")
	private String illnessName;

	@Column(column = "illsystem")
	private String illsystem;

	@Column(column = "spellBrief")
	private String spellBrief;
	
	/**
	 * Uses the same fd_cattle_id column name as CowRecord and Departure, so the value can be
	 * matched against those tables.
	 */
	@Column(column = "fd_cattle_id")
	private String fdCattleId;

	public DiseaseDb() {
		super();
	}

	/**
	 * Parameters follow the field order, with fdCattleId last. No value is checked or transformed.
	 */
	public DiseaseDb(int id, String wid, String illnessType,
			String illnessName, String illsystem, String spellBrief,String fdCattleId) {
		super();
		this.id = id;
		this.wid = wid;
		this.illnessType = illnessType;
		this.illnessName = illnessName;
		this.illsystem = illsystem;
		this.spellBrief = spellBrief;
		this.fdCattleId = fdCattleId;
	}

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

	public String getIllnessType() {
		return illnessType;
	}

	public void setIllnessType(String illnessType) {
		this.illnessType = illnessType;
	}

	public String getIllnessName() {
		return illnessName;
	}

	public void setIllnessName(String illnessName) {
		this.illnessName = illnessName;
	}

	public String getIllsystem() {
		return illsystem;
	}

	public void setIllsystem(String illsystem) {
		this.illsystem = illsystem;
	}

	public String getSpellBrief() {
		return spellBrief;
	}

	public void setSpellBrief(String spellBrief) {
		this.spellBrief = spellBrief;
	}
}
