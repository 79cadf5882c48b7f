/*
 * Holds one page of violation records: a total count, a hasMore flag and a page number for paging,
 * plus the list of TrafficViolationsBean entries. Each nested bean is Parcelable, so a single
 * record can be passed between components, while this page wrapper is not. toString prints the
 * paging fields and then the list, which renders each bean with the default Object toString
 * because the bean does not override it.
 */
package com.lorvatro.jn_smartpark.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 违章记录返回类
 */

public class TrafficViolationsResponse {
    /**
     * A primitive int, so it reads 0 until it is set.
     */
    private int count;
    /**
     * Paging flag that is false by default. Callers rely on it, not on list size, to know whether
     * more pages exist.
     */
    private boolean hasMore;
    /**
     * Starts at 0 unless it is set. Nothing in this class advances it.
     */
    private int pageNum;
    /**
     * Null until it is set, so callers must handle a missing list as well as an empty one.
     */
    private List<TrafficViolationsBean> trafficViolations;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TrafficViolationsBean> getTrafficViolations() {
        return trafficViolations;
    }

    public void setTrafficViolations(List<TrafficViolationsBean> trafficViolations) {
        this.trafficViolations = trafficViolations;
    }

    @Override
    public String toString() {
        return "TrafficViolationsResponse{" +
                "pageNum=" + pageNum +
                ", hasMore=" + hasMore +
                ", count=" + count +
                ", trafficViolations=" + trafficViolations +
                '}';
    }


    /**
     * A static nested record that can exist on its own. Its nine string fields go through the
     * Parcel in declaration order, and both the constructor and writeToParcel depend on that
     * order.
     */
    public static class TrafficViolationsBean implements Parcelable {
        private String noteid;//id
        private String plateNo;//车牌号
        private String forensicTime;//取证时间
        private String placeName;//地点
        /**
         * Up to three photo URLs are kept in separate fields. Any of them can be null, and nothing
         * here checks that one is present.
         */
        private String picUrl1;//取证照片
        private String picUrl2;//取证照片
        private String picUrl3;//取证照片
        /**
         * The status is kept as a raw string, and its values are not interpreted in this class.
         */
        private String affirmStatus;//审核状态
        private String affirmTime;//审核时间

        /**
         * Reads the nine strings in the same order writeToParcel writes them. Changing only one
         * side would shift every later field, for example placeName into picUrl1.
         */
        protected TrafficViolationsBean(Parcel in) {
            noteid = in.readString();
            plateNo = in.readString();
            forensicTime = in.readString();
            placeName = in.readString();
            picUrl1 = in.readString();
            picUrl2 = in.readString();
            picUrl3 = in.readString();
            affirmStatus = in.readString();
            affirmTime = in.readString();
        }

        public String getNoteid() {
            return noteid;
        }

        public void setNoteid(String noteid) {
            this.noteid = noteid;
        }

        public String getPlateNo() {
            return plateNo;
        }

        public void setPlateNo(String plateNo) {
            this.plateNo = plateNo;
        }

        public String getForensicTime() {
            return forensicTime;
        }

        public void setForensicTime(String forensicTime) {
            this.forensicTime = forensicTime;
        }

        public String getPlaceName() {
            return placeName;
        }

        public void setPlaceName(String placeName) {
            this.placeName = placeName;
        }

        public String getPicUrl1() {
            return picUrl1;
        }

        /**
         * Each URL setter takes a parameter named picsUrl but writes only its own single field.
         */
        public void setPicUrl1(String picsUrl) {
            this.picUrl1 = picsUrl;
        }

        public String getPicUrl2() {
            return picUrl2;
        }

        public void setPicUrl2(String picsUrl) {
            this.picUrl2 = picsUrl;
        }

        public String getPicUrl3() {
            return picUrl3;
        }

        public void setPicUrl3(String picsUrl) {
            this.picUrl3 = picsUrl;
        }

        public String getAffirmStatus() {
            return affirmStatus;
        }

        public void setAffirmStatus(String affirmStatus) {
            this.affirmStatus = affirmStatus;
        }

        public String getAffirmTime() {
            return affirmTime;
        }

        public void setAffirmTime(String affirmTime) {
            this.affirmTime = affirmTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor above, field for field.
            dest.writeString(noteid);
            dest.writeString(plateNo);
            dest.writeString(forensicTime);
            dest.writeString(placeName);
            dest.writeString(picUrl1);
            dest.writeString(picUrl2);
            dest.writeString(picUrl3);
            dest.writeString(affirmStatus);
            dest.writeString(affirmTime);
        }

        /**
         * Required by Parcelable to rebuild beans from a Parcel, either one at a time or as typed
         * lists.
         */
        public static final Creator<TrafficViolationsBean> CREATOR = new Creator<TrafficViolationsBean>() {
            @Override
            public TrafficViolationsBean createFromParcel(Parcel in) {
                return new TrafficViolationsBean(in);
            }

            @Override
            public TrafficViolationsBean[] newArray(int size) {
                return new TrafficViolationsBean[size];
            }
        };
    }


}
