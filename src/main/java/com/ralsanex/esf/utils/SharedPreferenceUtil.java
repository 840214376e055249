package com.ralsanex.esf.utils;

/**
 * SharedPreference工具类
 */

public class SharedPreferenceUtil extends com.ralsanex.library.utils.SharedPreferenceUtil {

}
