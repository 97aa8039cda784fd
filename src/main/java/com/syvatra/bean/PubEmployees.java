/*
 * Employee row of the local pub_employees table, mapped column by column through xUtils
 * annotations.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 员工
 */
@Table(name = "pub_employees")
public class PubEmployees implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(column = "id")
	private int id;
	/**
	 * getEmployeesName matches a row on both post and wid and shows its ename, so the same wid
	 * under another post is not found.
	 */
	@Column(column = "wid")
	private String wid;
	@Column(column = "ename")
	private String ename;// 姓名
	@Column(column = "post")
	private String post;// 职位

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

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}
}
