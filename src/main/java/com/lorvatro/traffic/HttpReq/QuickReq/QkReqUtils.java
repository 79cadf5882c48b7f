/*
 * Static helpers for request signing. getSign joins key, JSON and secret, hashes the result with
 * SHA-256 and turns the digest into lowercase hex with byte2String, while toBase64 encodes UTF-8
 * text on its own.
 */
package com.lorvatro.traffic.HttpReq.QuickReq;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import sun.misc.BASE64Encoder;

/**
 * 快速开发 请求
 */
public class QkReqUtils {

	public static String byte2String(byte[] b) {
		StringBuffer strHexString = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xFF stops negative bytes from sign-extending, so byte -1 gives "ff",
			// while 10 gives "a" and is padded below to "0a".
			String hex = Integer.toHexString(0xFF & b[i]);
			if (hex.length() == 1) {
				strHexString.append('0');
			}
			strHexString.append(hex);
		}
		return strHexString.toString();
	}

	@SuppressWarnings("restriction")
	public static String toBase64(String content) {
		String result = "";
		try {
			result = new BASE64Encoder().encode(content.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 签名：appKey + paramJson + secret 的 SHA-256 十六进制串
	public static String getSign(String appKey, String secret, String paramJson) {
		String signSource = appKey + paramJson + secret;
		String sign = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(signSource.getBytes("UTF-8"));
			sign = byte2String(digest.digest());
		} catch (Exception e) {
			// Any failure leaves sign as the empty string, and that is what the caller gets.
			e.printStackTrace();
		}
		return sign;
	}

}
