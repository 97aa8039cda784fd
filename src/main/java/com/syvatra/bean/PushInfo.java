/*
 * Push message kept in the local push_info table. AppContext writes one for each arriving message,
 * with its title, its text and the current time.
 */
package com.syvatra.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 推送通知
 */
@Table(name = "push_info")
public class PushInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(column = "id")
	private int id;
	@Column(column = "title")
	private String title;
	@Column(column = "text")
	private String text;
	@Column(column = "time")
	private String time;
	/**
	 * AppContext leaves this at the int default 0 when saving, so new messages start unread; 1
	 * marks read.
	 */
	@Column(column = "read")
	private int read;// 1代表已读

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}
}
