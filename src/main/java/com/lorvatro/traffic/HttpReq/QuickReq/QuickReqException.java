/*
 * Carries a server code other than "0" and its error text, keeping both apart for callers while
 * the message joins them as code:errMsg.
 */
package com.lorvatro.traffic.HttpReq.QuickReq;

/**
 * 服务端返回的 code 不是 "0"
 */
public class QuickReqException extends Exception {
	private String code;
	private String errMsg;

	public QuickReqException(String code, String errMsg) {
		super(code + ":" + errMsg);
		this.code = code;
		this.errMsg = errMsg;
	}

	public String getCode() {
		return code;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
