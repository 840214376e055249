package com.ralsanex.esf.tools.bean;

/**
 * 商贷利率(CommercialLoanRateActivity 只声明了这一类型的字段)
 */
public class RateBean {
}
