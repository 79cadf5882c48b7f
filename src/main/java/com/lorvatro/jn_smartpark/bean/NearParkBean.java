/*
 * Holds the list of nearby car parks from a query. Each entry gives a name, berth count, remaining
 * spaces and two position values, all kept as strings. The outer list is null until it is set.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

import java.util.List;

/**
 * 附近停车场查询
 */


public class NearParkBean implements IRespose {


    private List<NearParkObj> dataList;

    public List<NearParkObj> getDataList() {
        return dataList;
    }

    public void setDataList(List<NearParkObj> dataList) {
        this.dataList = dataList;
    }

    /**
     * A static nested type, so entries can be created without an outer NearParkBean. Every value
     * is a string, so counts and positions must be parsed before any numeric or map use.
     */
    public static class NearParkObj {
        //停車場名
        private String park_name;
        //泊位量
        private String park_placeno;
        //剩余车位
        private String park_remaincount;
        /**
         * The two position values are stored exactly as received, with no parsing or range check
         * here.
         */
        private String park_lati;
        private String park_long;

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

}
