package com.jaldedex.xgzb.presenter;

/**
 * Parent of every presenter's view: a reply whose code is not 200 arrives here, and a reply that
 * cannot be parsed arrives as 5005, as from a server that cannot serve.
 */
public interface BaseView {
    void fail(int code, String message);
}
