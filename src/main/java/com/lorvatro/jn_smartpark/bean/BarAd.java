package com.lorvatro.jn_smartpark.bean;

/**
 * 首页广告
 */
public class BarAd {
}
