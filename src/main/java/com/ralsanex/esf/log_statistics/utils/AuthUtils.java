/*
 * Builds an MD5 authorization string from an appid, a request time and a token. createAuthV2
 * passes the three values to sortParams, which writes each key name followed by its value, in
 * alphabetical key order. It then hashes that string through getAuth and logs the result.
 */
package com.ralsanex.esf.log_statistics.utils;

import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthUtils {


	/**
	 * 算法V2 md5(按键名排序后拼接的 appid、reqtime、token)
	 * @param appid  第三方的appid
	 * @param reqtime 请求时间
	 * @return
	 */
	public static String createAuthV2(String appid,String reqtime,String token) {
		// Keys sort as appid, reqtime, token, so appid "a", reqtime "1" and token "t" give the
		// hash input "appidareqtime1tokent"; a null value is appended as the text null.
		String str = sortParams(appid,reqtime,token);
		String md5str = getAuth(str);
		Logger.v("auth:" + md5str);
		return md5str;
	}
	
	public static String getAuth(String auth_v1) {
		return Utils.MD5(auth_v1);
	}

	/**
	 * 排序参数
	 * @return 排序后的参数
	 */
	private static String sortParams(String appid,String reqtime,String token) {
		List<String> keyList = new ArrayList<>();
		StringBuilder paramsBuilder = new StringBuilder();
		Map<String,String> paramMap = new HashMap<>();
		paramMap.put("appid",appid);
		paramMap.put("reqtime",reqtime);
		paramMap.put("token",token);
		for(String key : paramMap.keySet()) {
			keyList.add(key);
		}
		// HashMap iteration order is unspecified, so this sort is what keeps the concatenated
		// string, and therefore the hash, the same on every call.
		Collections.sort(keyList);
		for (String key : keyList) {
			paramsBuilder.append(key).append(paramMap.get(key));
		}
		return paramsBuilder.toString();
	}
}
