/*
 * Makes an HTTP cookie serializable by writing its fields in a fixed order and rebuilding them as
 * a BasicClientCookie on read. getCookie prefers the rebuilt cookie and falls back to the wrapped
 * one.
 */
package com.ralsanex.esf.loopj.android.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A serializable wrapper around {@link org.apache.http.cookie.Cookie}; after
 * deserialization the cookie is restored as a
 * {@link org.apache.http.impl.cookie.BasicClientCookie}.
 */
public class SerializableCookie implements Serializable {

	private static final long serialVersionUID = 6374381828722046732L;

	/**
	 * Transient, so after deserialization this stays null and only clientCookie holds data.
	 */
	private transient final Cookie cookie;

	private transient BasicClientCookie clientCookie;

	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	public Cookie getCookie() {
		Cookie bestCookie = cookie;
		if (clientCookie != null)
			bestCookie = clientCookie;
		return bestCookie;
	}

	/**
	 * Field order here must match readObject exactly, since the stream carries no field names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookie.getName());
		out.writeObject(cookie.getValue());
		out.writeObject(cookie.getComment());
		out.writeObject(cookie.getDomain());
		out.writeObject(cookie.getExpiryDate());
		out.writeObject(cookie.getPath());
		out.writeInt(cookie.getVersion());
		out.writeBoolean(cookie.isSecure());
	}

	/**
	 * Reads the values back in the order writeObject wrote them; a stream in any other layout
	 * fails with a ClassCastException or a read error.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		clientCookie = new BasicClientCookie(name, value);
		clientCookie.setComment((String) in.readObject());
		clientCookie.setDomain((String) in.readObject());
		clientCookie.setExpiryDate((Date) in.readObject());
		clientCookie.setPath((String) in.readObject());
		clientCookie.setVersion(in.readInt());
		clientCookie.setSecure(in.readBoolean());
	}

}
