/*
 * Carries an account number together with an untyped result map as one mutable object; the
 * constructor sets both, and setters can replace either one later.
 */
package com.lorvatro.jn_smartpark.eventbus;

import java.util.Map;

public class AlipayEvent {

    private Map resultMap;

    private String accountno;

    public AlipayEvent(String accountno, Map resultMap) {
        this.accountno = accountno;
        this.resultMap = resultMap;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public Map getResultMap() {
        return resultMap;
    }

    public void setResultMap(Map resultMap) {
        this.resultMap = resultMap;
    }
}
