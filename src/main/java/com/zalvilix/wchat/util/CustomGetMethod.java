/*
 * GET method whose getResponseBodyAsString inflates gzip-encoded bodies and decodes them with the
 * response charset, and otherwise uses the inherited implementation; it returns null when there is
 * no response stream.
 */
package com.zalvilix.wchat.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.a.f;

public class CustomGetMethod extends f {
	public CustomGetMethod(String s) {
		super(s);
	}

	public String getResponseBodyAsString() throws IOException { // 主要是这么一个函数
		String ret = null;
		if (getResponseStream() != null) { // 判断相应体有没，没有就返回null
			// 如果有相应头且为gzip压缩，则解压缩，否则直接返回相应体信息
			if (getResponseHeader("Content-Encoding") != null
					&& getResponseHeader("Content-Encoding").getValue().toLowerCase().indexOf("gzip") > -1) {
				// Any Content-Encoding value that contains "gzip", in any letter case, takes this
				// branch.
				InputStream is = getResponseBodyAsStream();
				GZIPInputStream gzin = null;
				try {
				gzin = new GZIPInputStream(is);
				InputStreamReader isr = new InputStreamReader(gzin, getResponseCharSet()); // 设置读取流的编码格式
				BufferedReader br = new BufferedReader(isr);
				StringBuffer sb = new StringBuffer();
				String line = null;
				// readLine drops each line terminator and "\r\n" is appended instead, so a body
				// "a\nb" comes back as "a\r\nb\r\n".
				while ((line = br.readLine()) != null) {
					sb.append(line).append("\r\n");
				}
				isr.close();
				gzin.close();
				ret = sb.toString();
				} finally {
					// If the GZIPInputStream constructor threw, gzin is still null, so the raw
					// stream is closed directly.
					if (gzin != null) {
						gzin.close();
					} else {
						is.close();
					}
				}
			} else {
				ret = super.getResponseBodyAsString();
			}
		}
		return ret;
	}
}
