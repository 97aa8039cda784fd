/*
 * Shared id, name and selection flag. CheckExpandableAdapter binds checkboxes to isChoosed and
 * uses a group's Id as the key into its children map.
 */
package com.syvatra.entity;

/**
 * 基础模型：编号、名称、是否选中
 */
public class BaseInfo {

	protected String Id;
	protected String name;
	protected boolean isChoosed;

	public BaseInfo() {
		super();
	}

	public BaseInfo(String id, String name) {
		super();
		this.Id = id;
		this.name = name;
	}

	public String getId() {
		return Id;
	}

	public String getName() {
		return name;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}
