/*
 * Fixed row of a data-management list: a title and three counts kept as strings, for today, stored
 * locally, and not yet reported. All values are set once, in the constructor.
 */
package com.syvatra.system.bean;

/**
 * 数据管理/同步列表的一行：标题和三个数量
 */
public class DataManange {
	private String title;
	private String data_today;// 今日
	private String data_local;// 本地
	private String data_no_update;// 未上报

	public DataManange(String title, String data_today, String data_local, String data_no_update) {
		this.title = title;
		this.data_today = data_today;
		this.data_local = data_local;
		this.data_no_update = data_no_update;
	}

	public String getTitle() {
		return title;
	}

	public String getData_today() {
		return data_today;
	}

	public String getData_local() {
		return data_local;
	}

	public String getData_no_update() {
		return data_no_update;
	}
}
