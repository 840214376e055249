/*
 * Lists SIP request methods; valueFromName matches without case and returns UNKNOWN when nothing
 * matches.
 */
package com.zalvilix.wchat.udp;

enum SipType {
	INVITE, ACK, CANCEL, OPTIONS, BYE, REFER, NOTIFY, MESSAGE, SUBSCRIBE, INFO, UNKNOWN;

	public static SipType valueFromName(String name) {
		for (SipType type : values()) {
			if (name.equalsIgnoreCase(type.name())) {
				return type;
			}
		}
		return UNKNOWN;
	}
}
