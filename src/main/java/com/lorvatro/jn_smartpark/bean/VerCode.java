/*
 * Reply to a request for an SMS code: a success flag plus an error message.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 发送短信验证码的结果
 */
public class VerCode {
    private String errMsg;
    private boolean result;

    public String getErrMsg() {
        return errMsg;
    }

    public boolean isResult() {
        return result;
    }
}
