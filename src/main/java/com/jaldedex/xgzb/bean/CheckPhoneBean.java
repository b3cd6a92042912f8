/*
 * A server reply in the shared shape whose data is a single Boolean.
 */
package com.jaldedex.xgzb.bean;

public class CheckPhoneBean extends BaseBean<Boolean> {
}
