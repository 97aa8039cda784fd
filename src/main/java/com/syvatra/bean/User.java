/*
 * Holds one user account, mapped by xUtils onto table user: login id, name, password, state, type,
 * tenant, level, message and roles, all kept as text, with an int id as the @Id key. The table
 * annotation runs a statement after the table is created that adds a unique index on id, so two
 * rows can never share an id. Values go in through the constructor or setters and come out through
 * getters; nothing here validates them.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 用户
 */
@Table(name = "user", execAfterTableCreated = "CREATE UNIQUE INDEX "
		+ "index_user ON User(id)")
public class User implements Serializable {
	/**
	 * Fixed at 1L, so serialized users from before a field was added still load, with that field
	 * at its default.
	 */
	private static final long serialVersionUID = 1L;
	@Column(column = "userid")
	private String userid;
	@Column(column = "userloginid")
	private String userloginid;
	@Column(column = "username")
	private String username;
	@Column(column = "userpwd")
	private String userpwd;
	@Column(column = "state")
	private String state;
	@Column(column = "usertype")
	private String usertype;
	@Column(column = "tenantId")
	private String tenantId;//牧场id
	@Column(column = "userLevel")
	private String userLevel;//等级
	@Column(column = "msg")
	private String msg;//消息
	@Id
	@Column(column = "id")
	private int id;
	/**
	 * All roles live in one string; this class never splits or checks them, so any separator
	 * format is the callers' agreement.
	 */
	@Column(column = "roles")
	private String roles;//角色
	
	
	public User() {
		super();
	}

	/**
	 * id is the first parameter but is assigned after msg; assignment order has no effect because
	 * the fields are independent. Ten adjacent String parameters mean a swapped pair still
	 * compiles.
	 */
	public User(int id, String userid, String userloginid, String username,
			String userpwd, String state, String usertype, String tenantId,
			String userLevel, String msg, String roles) {
		super();
		this.userid = userid;
		this.userloginid = userloginid;
		this.username = username;
		this.userpwd = userpwd;
		this.state = state;
		this.usertype = usertype;
		this.tenantId = tenantId;
		this.userLevel = userLevel;
		this.msg = msg;
		this.id = id;
		this.roles = roles;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserloginid() {
		return userloginid;
	}

	public void setUserloginid(String userloginid) {
		this.userloginid = userloginid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRoles() {
		return roles;
	}

	public void setRoles(String roles) {
		this.roles = roles;
	}

}
