/*
 * Holds a response list of Bill records named arrears as an IRespose. The list is null until it is
 * set.
 */
package com.lorvatro.jn_smartpark.bean;

import com.lorvatro.jn_smartpark.listener.IRespose;

import java.util.List;

public class BindcarOweRecords implements IRespose {
    private List<Bill> arrears;

    public List<Bill> getArrears() {
        return arrears;
    }

    public void setArrears(List<Bill> arrears) {
        this.arrears = arrears;
    }
}
