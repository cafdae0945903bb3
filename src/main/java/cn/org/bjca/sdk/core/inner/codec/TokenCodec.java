/*
 * Hides a 32-character token with three marker letters and a reversal, and undoes that.
 */
package cn.org.bjca.sdk.core.inner.codec;

import android.text.TextUtils;

public class TokenCodec {

	public static final String[] MARKERS = new String[]{"y", "w", "q"};

	public static String insertMarkers(String token) {
		if (!TextUtils.isEmpty(token) && token.length() == 32) {
			StringBuilder stringBuilder = new StringBuilder(token);
			// Each insert shifts later positions by one, so the markers land after original
			// characters 8, 12 and 16, giving 35 characters.
			stringBuilder.insert(8, MARKERS[0]);
			stringBuilder.insert(13, MARKERS[1]);
			stringBuilder.insert(18, MARKERS[2]);
			// 反转字符串
			stringBuilder.reverse();
			return stringBuilder.toString();
		}
		return null;
	}

	public static String removeMarkers(String parToken) {
		if (!TextUtils.isEmpty(parToken) && parToken.length() >= 35) {
			/*
			 * 取前35位，反转后去掉插入的3个标记位
			 */
			String subStr = parToken.substring(0, 35);
			StringBuilder stringBuilder = new StringBuilder(subStr);
			stringBuilder.reverse();
			// After reversing back, deleting index 8, then 12, then 16 removes y, w and q in turn;
			// characters beyond 35 are dropped.
			stringBuilder.delete(8, 9);
			stringBuilder.delete(12, 13);
			stringBuilder.delete(16, 17);
			return stringBuilder.toString();
		}
		return null;
	}

}
