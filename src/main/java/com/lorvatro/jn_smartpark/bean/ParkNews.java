/*
 * IRespose reply carrying a parking news list in which each entry is a ParkTrendsObj read only
 * through getters.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

import java.util.List;

/**
 * 停车动态列表
 */
public class ParkNews implements IRespose {
    private List<ParkTrendsObj> datalist;

    public List<ParkTrendsObj> getDatalist() {
        return datalist;
    }

    /**
     * One news item. Every field is a string, including the publish time, so callers must parse
     * any date themselves.
     */
    public static class ParkTrendsObj {
        private String title;//标题
        private String brief;//简介
        private String orignurl;//原始链接
        private String picurl;//图片链接
        private String pubtime;//发布时间

        public String getTitle() {
            return title;
        }

        public String getBrief() {
            return brief;
        }

        public String getOrignurl() {
            return orignurl;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getPubtime() {
            return pubtime;
        }
    }
}
