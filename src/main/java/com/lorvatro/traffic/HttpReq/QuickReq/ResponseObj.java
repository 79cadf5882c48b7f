/*
 * Reply envelope filled by Gson: status code, error message and a result payload of type T.
 */
package com.lorvatro.traffic.HttpReq.QuickReq;

// T 返回的结果对象类型
public class ResponseObj<T> {
	public String code;
	public String errMsg;
	public T result;

	public ResponseObj(T result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ResponseObj [code=" + code + ", errMsg=" + errMsg + ", result="
				+ result + "]";
	}
}
