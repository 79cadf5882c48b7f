/*
 * Value holder for a discovered Bluetooth device, fixed at construction to its name and MAC
 * address.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 扫描到的蓝牙设备
 */
public class BlueTooth {
    private String name;
    private String mac;

    public BlueTooth(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
