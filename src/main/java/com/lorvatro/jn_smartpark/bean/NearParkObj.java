/*
 * Holds one nearby car park as strings: its name, place number, remaining count, latitude and
 * longitude, each with a plain getter and setter.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 附近停车场对象
 */
public class NearParkObj {

	// 停车场名称
	private String park_name;

	private String park_placeno;

	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}

	public String getPark_placeno() {
		return park_placeno;
	}

	public void setPark_placeno(String park_placeno) {
		this.park_placeno = park_placeno;
	}

    public String getPark_remaincount() {
        return park_remaincount;
    }

    public void setPark_remaincount(String park_remaincount) {
        this.park_remaincount = park_remaincount;
    }

    /**
     * Declared among the accessors; like every field here it is a String, so the remaining count
     * is kept as text, not as a number.
     */
    private String park_remaincount;
	// 纬度 *
	private String park_lati;

	// 经度 *
	private String park_long;

	public String getPark_lati() {
		return park_lati;
	}

	public void setPark_lati(String park_lati) {
		this.park_lati = park_lati;
	}

	public String getPark_long() {
		return park_long;
	}

	public void setPark_long(String park_long) {
		this.park_long = park_long;
	}

}
