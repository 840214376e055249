/*
 * Bean for the plain-text item; it adds nothing to BaseDataBean, and TextDataProviders binds it.
 */
package com.ralsanex.esf.circle.baseData.bean;

public class TextDataBean extends BaseDataBean {
}
