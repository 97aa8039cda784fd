/*
 * Data dictionary row in the local sys_code table. A category and a code within it map to a
 * display name, which getSysCodeMc looks up for list rows.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 数据字典
 */
@Table(name = "sys_code")
public class SysCode implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "zdlb")
	private String zdlb;// 字典类别
	/**
	 * getSysCodeMc filters on both zdlb and zdbm, so a code is read only within its category.
	 */
	@Column(column = "zdbm")
	private String zdbm;// 字典编码
	@Column(column = "zdmc")
	private String zdmc;// 字典名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getZdlb() {
		return zdlb;
	}

	public void setZdlb(String zdlb) {
		this.zdlb = zdlb;
	}

	public String getZdbm() {
		return zdbm;
	}

	public void setZdbm(String zdbm) {
		this.zdbm = zdbm;
	}

	public String getZdmc() {
		return zdmc;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}
}
