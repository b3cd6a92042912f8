package com.jaldedex.xgzb.presenter;

/**
 * Parent of every presenter's view: a reply whose code is not 200 arrives here.
 */
public interface BaseView {
    void fail(int code, String message);
}
