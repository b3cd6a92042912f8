/*
 * Reply whose Boolean data reaches VIPCenterView.boolLimitedTimeCoupons.
 */
package com.jaldedex.xgzb.bean;

public class CouponBean extends BaseBean<Boolean> {
}
