/*
 * IRespose reply holding a list of Bill records, so the typed postToNet in HttpRequestUtils can
 * parse into it.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

import java.util.List;

/**
 * 停车缴费记录
 */
public class ConsumeRecords implements IRespose {
    private List<Bill> records;

    public List<Bill> getRecords() {
        return records;
    }
}
