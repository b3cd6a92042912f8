package com.windmill.sdk;

/** Stand-in for the WindMill ad SDK's error; the stand-in ads never fail, so none is made. */
public class WindMillError {
    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
