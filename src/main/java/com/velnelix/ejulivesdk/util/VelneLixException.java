/*
 * Checked exception type that carries only a message string.
 */
package com.velnelix.ejulivesdk.util;

public class VelneLixException extends Exception {

	private static final long serialVersionUID = -2992284109668400826L;

	// 自定义异常类型
	public VelneLixException(String s) {
		super(s);
	}
}
