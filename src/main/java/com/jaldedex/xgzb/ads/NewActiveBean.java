/*
 * A server reply in the shared code, message and data shape, whose data is one string.
 */
package com.jaldedex.xgzb.ads;

import com.jaldedex.xgzb.bean.BaseBean;

public class NewActiveBean extends BaseBean<String> {
}
