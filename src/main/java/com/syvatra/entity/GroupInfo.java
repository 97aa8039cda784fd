/*
 * Menu group model that only passes its id and name to BaseInfo.
 */
package com.syvatra.entity;

/**
 * 菜单组模型
 */
public class GroupInfo extends BaseInfo {

	public GroupInfo() {
		super();
	}

	public GroupInfo(String id,String name) {
		super(id,name);
	}

	
}
