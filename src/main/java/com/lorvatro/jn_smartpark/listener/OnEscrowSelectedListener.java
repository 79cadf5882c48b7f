/*
 * A callback that reports an Alipay or WeChat Pay choice, with the escrow account list, the pay
 * type and the paying account id.
 */
package com.lorvatro.jn_smartpark.listener;

import java.util.ArrayList;

public interface OnEscrowSelectedListener {

    void alipaySelected(ArrayList<String> escrowAccList, String payType, String paymentAccountId);

    void wxpaySelected(ArrayList<String> escrowAccList, String payType, String paymentAccountId);
}
