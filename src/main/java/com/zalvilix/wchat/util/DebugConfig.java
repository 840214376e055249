/*
 * Holds the global switch checked before each console debug message; it is mutable, not final.
 */
package com.zalvilix.wchat.util;

public class DebugConfig 
{
	// 测试开关，true表示打开
	public static boolean DEBUG = true;
}
