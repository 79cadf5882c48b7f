/*
 * Callback with two payment choices, each receiving the order number and amount.
 */
package com.lorvatro.jn_smartpark.myinterface;

public interface OnEscrowSelectedListener {
    void alipaySelected(String orderNo, String orderAmount);

    void wxpaySelected(String orderNo, String orderAmount);
}
