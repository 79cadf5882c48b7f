/*
 * Generic wrapper whose constructor takes an already-parsed result; only that result is exposed
 * through a getter.
 */
package com.lorvatro.jn_smartpark.bean;

/**
 * 返回对象, result 为解析后的结果
 */
public class Response<T> {
    private String code;
    private String errMsg;
    private T result;

    public Response(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
