/*
 * IRespose reply describing a bound car's parking state: a parked flag plus berth, place, fee and
 * entry time, all read-only.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

/**
 * 绑定车辆的停车状态
 */
public class ParkingInfo implements IRespose {
    private boolean isParked;//是否在停车
    private String berthno;//泊位号
    private String place;//停车地点
    /**
     * The fee is held as a string, so callers must parse it before doing arithmetic.
     */
    private String money;//停车费用
    private String intime;//入场时间 yyyy-MM-dd HH:mm:ss

    public boolean isParked() {
        return isParked;
    }

    public String getBerthno() {
        return berthno;
    }

    public String getPlace() {
        return place;
    }

    public String getMoney() {
        return money;
    }

    public String getIntime() {
        return intime;
    }
}
