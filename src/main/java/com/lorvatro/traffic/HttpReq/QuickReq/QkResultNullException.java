package com.lorvatro.traffic.HttpReq.QuickReq;

/**
 * code 为 "0" 但 result 为空
 */
public class QkResultNullException extends Exception {

	public QkResultNullException(String code, String errMsg) {
		super(code + ":" + errMsg);
	}
}
