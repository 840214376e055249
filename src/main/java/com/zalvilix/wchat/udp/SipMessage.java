/*
 * Parses SIP text into its method, the user and host of From and To, Call-ID and CSeq. The first
 * line gives the method through SipType.valueFromName. Later lines are split on ": ", and only
 * lines with exactly two parts are read. Any field that is not found keeps its empty default.
 */
package com.zalvilix.wchat.udp;

import android.text.TextUtils;
import android.util.Pair;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SipMessage {
	private Pair<String, String> nullPair = new Pair<String, String>("", "");
	private SipType sipType;
	private Pair<String, String> from;
	private Pair<String, String> to;
	private String callId ;
	private String cseq;

	private SipMessage() {
		sipType = SipType.UNKNOWN;
		from = nullPair;
		to = nullPair;
		callId = "";
		cseq = "";
	}

	private static final Pattern userPattern = Pattern
			.compile(".*<sip:(.+)@(.+)>.*");
	/**
	 * A response start line such as "SIP/2.0 200 OK" does not match, so its type stays UNKNOWN.
	 */
	private static final Pattern typePattern = Pattern
			.compile("(\\w+) sip:.*");

	public static SipMessage processorSipMessage(String sipMessage) {
		// Null or empty input gives a message holding only defaults.
		if (TextUtils.isEmpty(sipMessage)) {
			return new SipMessage();
		}
		SipMessage message = new SipMessage();
		ByteArrayInputStream bs = null;
		BufferedReader br = null;
		try {
			bs = new ByteArrayInputStream(sipMessage.getBytes());
			br = new BufferedReader(new InputStreamReader(bs));
			String startline = br.readLine();
			if (startline != null) {
				Matcher typeMatcher = typePattern.matcher(startline);
				if (typeMatcher.find()) {
					message.sipType = SipType.valueFromName(typeMatcher
							.group(1));
				}
			}
			String line = null;
			while ((line = br.readLine()) != null) {
				// A value that itself contains ": " splits into more than two parts, so that line
				// is ignored.
				String[] header = line.split(": ");
				if (header != null && header.length == 2) {
					// Header names are compared whole, without case, so a From header only updates
					// from when the sip URI pattern matches.
					if ("From".equalsIgnoreCase(header[0])) {
						if (header[1] != null) {
							Matcher userMatcher = userPattern.matcher(header[1]);
							if (userMatcher.find())
								message.from = new Pair<String, String>(
										userMatcher.group(1),
										userMatcher.group(2));
						}
					}
					if ("To".equalsIgnoreCase(header[0])) {
						if (header[1] != null) {
							Matcher userMatcher = userPattern.matcher(header[1]);
							if (userMatcher.find())
								message.to = new Pair<String, String>(
										userMatcher.group(1),
										userMatcher.group(2));
						}
					}
					if ("Call-ID".equalsIgnoreCase(header[0])) {
						message.callId = header[1];
					}
					if ("CSeq".equalsIgnoreCase(header[0])) {
						message.cseq = header[1];
					}
				}
			}
		} catch (IOException e) {
		} finally {
			if (bs != null)
				try {
					bs.close();
				} catch (IOException e) {
				}
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
				}
		}
		return message;
	}

	public SipType getSipType() {
		return sipType;
	}

	public Pair<String, String> getFrom() {
		return from;
	}

	public Pair<String, String> getTo() {
		return to;
	}

	public String getCallId() {
		return callId;
	}

	public String getCseq() {
		return cseq;
	}

}
