/*
 * Keeps the response body as errMsg; the status code survives only in the message text, as
 * code:body.
 */
package com.lorvatro.traffic.HttpReq;

/**
 * http 状态码不是 200 时抛出, errMsg 为返回的内容
 */
public class RequestException extends Exception {
	private String errMsg;

	public RequestException(String code, String body) {
		super(code + ":" + body);
		this.errMsg = body;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
