/*
 * An IOException subtype carrying only a message, which callers can catch separately.
 */
package com.ralsanex.esf.loopj.android.http;

import java.io.IOException;

public class Base64DataException extends IOException {

	public Base64DataException(String message) {
		super(message);
	}
	
}
