/*
 * Empty marker event: posting an instance is the whole message.
 */
package com.ralsanex.esf.utils.event;

public class ImRefreshEvent {
}
