/*
 * Response type whose payload is a list of BindcarUnRecords.
 */
package com.lorvatro.jn_smartpark.bean;

import java.util.ArrayList;

public class BindcarUnRecordsResponse extends Response<ArrayList<BindcarUnRecords>> {


    public BindcarUnRecordsResponse(ArrayList obj) {
        super(obj);
    }
}
