package com.lorvatro.jn_smartpark.bean;

/**
 * 停车场动态对象
 */
public class ParkTrendsObj {

	// 标题
	private String title;

	// 简介
	private String brief;

	// 原始链接
	private String orignurl;

	// 图片链接
	private String picurl;
	// 图片ID
	private int picid;

	// 动态 时间
	private String pubtime;

	/**
	 * @return the title
	 */
	public String getTitle() {
		// May be null. ParkTrendsAdapter calls length() on it, so rows shown there need a title.
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the brief
	 */
	public String getBrief() {
		// Appended after the icon span in the list row; no length limit is applied.
		return brief;
	}

	/**
	 * @param brief
	 *            the brief to set
	 */
	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * @return the orignurl
	 */
	public String getOrignurl() {
		return orignurl;
	}

	/**
	 * @param orignurl
	 *            the orignurl to set
	 */
	public void setOrignurl(String orignurl) {
		this.orignurl = orignurl;
	}

	/**
	 * @return the picurl
	 */
	public String getPicurl() {
		// A null value makes ParkTrendsAdapter show the login_logo image.
		return picurl;
	}

	/**
	 * @param picurl
	 *            the picurl to set
	 */
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	/**
	 * @return the picid
	 */
	public int getPicid() {
		// An int, so it reads 0 when never set.
		return picid;
	}

	/**
	 * @param picid
	 *            the picid to set
	 */
	public void setPicid(int picid) {
		this.picid = picid;
	}

	/**
	 * @return the pubtime
	 */
	public String getPubtime() {
		// Shown as-is in the list, with no parsing or formatting.
		return pubtime;
	}

	/**
	 * @param pubtime
	 *            the pubtime to set
	 */
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}

}
