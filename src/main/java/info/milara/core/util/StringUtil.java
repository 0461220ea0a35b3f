package info.milara.core.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * Removes the characters that XML 1.0 does not allow (control characters other than tab, CR
	 * and LF, a byte order mark, and unpaired surrogates), so that the reply can be parsed.
	 */
	public static String deleteChar(String str) {
		if (str == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isHighSurrogate(c) && i + 1 < str.length()
					&& Character.isLowSurrogate(str.charAt(i + 1))) {
				sb.append(c).append(str.charAt(++i));
			} else if (c == '\t' || c == '\n' || c == '\r'
					|| (c >= 0x20 && c <= 0xFFFD && c != 0xFEFF && !Character.isSurrogate(c))) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
