/*
 * Typed ResponseObj subclass that wraps a TrafficViolationsResponse payload.
 */
package com.lorvatro.jn_smartpark.bean;

public class TrafficViolationsResponseObj
        extends com.lorvatro.traffic.HttpReq.QuickReq.ResponseObj<TrafficViolationsResponse> {
    public TrafficViolationsResponseObj(TrafficViolationsResponse obj) {
        super(obj);
    }
}
