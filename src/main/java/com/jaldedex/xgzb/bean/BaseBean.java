package com.jaldedex.xgzb.bean;

/**
 * The server's reply: a code (200 is success), a message and the data of type T.
 */
public class BaseBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
