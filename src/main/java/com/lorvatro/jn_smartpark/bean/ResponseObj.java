/*
 * Raw service reply holding a string code, an error message and a result left as unparsed JSON
 * text for the caller to decode.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 通用返回, result 为 json 字符串
 */
public class ResponseObj {
    private String code;
    private String errMsg;
    private String result;

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getResult() {
        return result;
    }
}
