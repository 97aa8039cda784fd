/*
 * Dropdown item with an id and name; toString yields only the name for display.
 */
package com.syvatra.entity;

/**
 * 下拉框模型
 * **/
public class SpinnerInfo  extends BaseInfo{
	
	public SpinnerInfo() {
		super();
	}
	
	public SpinnerInfo(String id, String name) {
		super(id, name);
	}
	@Override
	public String toString() {
		return name;
	}


}
