package com.lorvatro.jn_smartpark.eventbus;

/**
 * @desp 微信支付通知
 */
public class WXPayEvent {
}
