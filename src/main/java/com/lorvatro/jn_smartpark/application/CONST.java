/*
 * Application-wide constants: the external-storage folder for app files, plus the string tables
 * behind the plate keyboards and the date wheels.
 */
package com.lorvatro.jn_smartpark.application;

import android.os.Environment;

/**
 * 常量
 */
public class CONST {
    // 应用文件目录(数据库、导航数据)
    public static final String FILEPATH = Environment.getExternalStorageDirectory() + "/JNSmartPark/";

    // 顺序与省份键盘的 key code 0..30 一致
    public static final String[] provience = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖",
            "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏",
            "川", "宁", "琼"};

    /**
     * Twenty-six uppercase Latin letters, A to Z in order, so index n maps to the nth letter.
     */
    public static final String[] alpha = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public static final String[] number = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Months and days are zero-padded two-character strings, so index i holds i+1; for example
     * DAY[8] is "09".
     */
    public static final String[] MONTH = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12"};

    public static final String[] DAY = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27",
            "28", "29", "30", "31"};
}
