/*
 * The general reply whose data is a string; several presenter calls parse into it.
 */
package com.jaldedex.xgzb.bean;

public class ResultBean extends BaseBean<String> {
}
