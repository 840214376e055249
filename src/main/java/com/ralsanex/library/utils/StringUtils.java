package com.ralsanex.library.utils;

/**
 * 字符串工具类, app 的 StringUtils 在此之上扩展
 */
public class StringUtils {

}
