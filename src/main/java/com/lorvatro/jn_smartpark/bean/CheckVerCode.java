/*
 * Reply to a verification-code check, read through its code and error message.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 短信验证码校验结果, code 为 1 表示通过
 */
public class CheckVerCode {
    private int code;
    private String errMsg;

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
