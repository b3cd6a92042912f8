/*
 * Reply whose string data reaches ToolsView.adServerCallback.
 */
package com.jaldedex.xgzb.bean;

public class LookAdsBean extends BaseBean<String> {
}
