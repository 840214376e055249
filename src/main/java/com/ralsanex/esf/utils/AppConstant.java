/*
 * Holds the shared key "is_entrust" as one constant for all callers.
 */
package com.ralsanex.esf.utils;

public class AppConstant {

    public static final String IS_ENTRUST = "is_entrust";
}
