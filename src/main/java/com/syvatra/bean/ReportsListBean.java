/*
 * Icon resource id and name of one report entry, shown as a row by StatisticalAnalysisAdapter.
 */
package com.syvatra.bean;

/**
 * 统计分析报表项
 */
public class ReportsListBean {
	private int img;
	private String name;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
