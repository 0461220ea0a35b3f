package info.milara.core.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Number Util, some basic number convert/format methods.
 * 
 */
public class NumberUtil {

	/**
	 * Groups thousands and keeps exactly two decimals; 1234.5 gives "1,234.50".
	 */
	public static final String DEFAULT_FORMAT = "###,###,###,##0.00";

	/**
	 * 四舍五入
	 * 
	 * @param num
	 * @param dig
	 * @return
	 */
	public static Double myRound(Double num, Integer dig) {
		BigDecimal bd;
		if (num == null || dig == null) {
			return null;
		}

		bd = new BigDecimal(num.doubleValue());
		// The value is rounded to one extra place first, then to dig places.
		Double temp = bd.setScale(dig + 1, BigDecimal.ROUND_HALF_UP).doubleValue();
		bd = new BigDecimal(temp.doubleValue());
		return bd.setScale(dig, BigDecimal.ROUND_HALF_UP).doubleValue();

	}

	/**
	 * 向上取整
	 * 
	 * @param num
	 * @return
	 */
	public static Integer ceil(Double num) {
		if (num == null)
			return null;
		// Double.intValue saturates, so values outside the int range become Integer.MAX_VALUE or
		// MIN_VALUE.
		return Double.valueOf(Math.ceil(num)).intValue();
	}
	
	/**
	 * 转为整数，null 或 0 返回 null
	 * @param f
	 * @return
	 */
	public static Integer formatDoubleToInt(Double f) {
			
			// Double.equals treats -0.0 as different from 0.0, so -0.0 returns 0 rather than null.
			return (f == null) ? null : ((f.equals(0d)) ? null : f.intValue());
			
		}
	public static double formatDouble(double d, int precision, int roundingMode){
		   
		      // new BigDecimal(double) keeps the exact binary value, and roundingMode applies to
		      // that value, not to the decimal literal.
		      BigDecimal bd = new BigDecimal(d);
		       return bd.setScale(precision, roundingMode).doubleValue();
		      
		  
		 }
	/**
	 * 格式化数据
	 * 
	 * @param str
	 * @return
	 * @throws ParseException
	 */
	public static Double format(String str) throws ParseException {
		return format(str, DEFAULT_FORMAT);
	}

	/**
	 * 格式化数据
	 * 
	 * @param value
	 * @param mat
	 * @return
	 */
	public static String format(Double value, String mat) {
		if (value == null || value.equals(0D)) {
			return "";
		}
		DecimalFormat df = new DecimalFormat(mat);
		return df.format(value.doubleValue());
	}

	/**
	 * 格式化
	 * 
	 * @param bd
	 * @return
	 */
	public static String format(BigDecimal bd) {
		if (bd == null) {
			return "";
		}
		DecimalFormat df = new DecimalFormat(DEFAULT_FORMAT);
		return df.format(bd.doubleValue());
	}

	/**
	 * format
	 * 
	 * @param bd
	 * @param sc
	 * @return
	 */
	public static Double format(BigDecimal bd, Integer sc) {
		return (bd == null) ? null : myRound(Double.valueOf(bd.doubleValue()),
				sc);
	}

	/**
	 * Integer类型格式化成String.
	 * 
	 * @param value
	 *            Integer
	 * @param mat
	 *            String
	 * @return String
	 */
	public static String format(Integer value, String mat) {
		if (value == null) {
			return "";
		}
		DecimalFormat df = new DecimalFormat(mat);
		return df.format(value.doubleValue());
	}

	/**
	 * Convert the string (thousand digit) to Double.
	 * 
	 * @param src
	 *            String
	 * @return Double
	 */
	public static Double format(String src, String mat) throws ParseException {
		Double res = null;

		// Only the exact string "0" maps to null; "0.00" parses to 0.0. DecimalFormat.parse reads
		// a leading number and ignores trailing text.
		if (src != null && !src.equals("0")) {
			DecimalFormat df = new DecimalFormat(mat);
			res = new Double(df.parse(src).doubleValue());
		}

		return res;
	}

	/**
	 * format
	 * 
	 * @param double1
	 * @return
	 */
	public static String format(Double double1) {
		if (double1 == null || double1.equals(0d)) {
			return "";
		}
		return format(double1, DEFAULT_FORMAT);
	}

	/**
	 * format
	 * 
	 * @param f
	 * @param i
	 * @return
	 */
	public static String format(Double f, int i) {
		if (f == null || f.equals(0d)) {
			return "";
		}
		StringBuffer zeros = new StringBuffer();
		for (int j = 0; j < i; j++) {
			zeros.append("0");
		}
		String para;
		// i is the fixed number of decimals, and 0 gives grouped whole numbers. 1234.567 with i=2
		// gives "1,234.57" under DecimalFormat's default half-even rounding.
		if (i != 0)
			para = "#,###,##0." + zeros.toString();
		else
			para = "#,###,###";
		DecimalFormat df = new DecimalFormat(para);
		return df.format(f);
	}

	/**
	 * format
	 * 
	 * @param f
	 * @param i
	 * @param style
	 *            0显示原值 1为0时返回null 2为0时返回空字符串
	 * @return
	 */
	public static String format(Double f, int i, int style) {
		// Null always gives "" whatever the style. Zero with style 0 is formatted as usual.
		if (f == null) {
			return "";
		} else if (f.equals(0D) && style == 1) {
			return null;
		} else if (f.equals(0D) && style == 2) {
			return "";
		}
		StringBuffer zeros = new StringBuffer();
		for (int j = 0; j < i; j++) {
			zeros.append("0");
		}
		String para;
		if (i != 0)
			para = "#,###,##0." + zeros.toString();
		else
			para = "#,###,###";
		DecimalFormat df = new DecimalFormat(para);
		return df.format(f);
	}

	/**
	 * Convert the number to chinese value, if the src is not number, or
	 * includes some chars that is not number, will return a warning string.
	 * 
	 * @param src
	 *            String
	 * @return String
	 */
	public static String getNumToRMB(String src) {
		String srcStr1 = "零壹贰叁肆伍陆柒捌玖";
		String srcStr2 = "分角整元拾佰仟万拾佰仟亿拾佰仟";
		String resultStr = "";

		if (src == null) {
			resultStr = "输入字串不是数字串只能包括以下字符（'0'～'9'，'.')，输入字串最大只能精确到仟亿，小数点只能两位！";
		} else {
			src = src.trim();
			try { // to verify the src is number or not.
				Float.parseFloat(src);
				// A sign, an exponent or a type suffix parses as a float but is not a digit.
				if (!src.matches("[0-9.]+")) {
					throw new NumberFormatException(src);
				}
			} catch (Exception e) {
				return "输入字串不是数字串只能包括以下字符（'0'～'9'，'.')，输入字串最大只能精确到仟亿，小数点只能两位！";
			}

			int h = 0;
			if (src.indexOf(".") == -1) {
				h = src.length();
			} else {
				h = src.indexOf(".");
			}
			// srcStr2 holds 15 units, so at most 12 integer digits are accepted.
			if (h <= (srcStr2.length() - 3)) {
				for (int i = 0; i < src.length(); i++) {
					if (i <= h + 2) {
						if (i != h) {
							int n1 = Integer.parseInt(String.valueOf(src
									.charAt(i)));
							String s1 = srcStr1.substring(n1, n1 + 1);
							// The unit index is h-i+2. The digit before the point gets index 3,
							// the first decimal gets 1 and the second gets 0. Digits past the
							// second decimal are skipped.
							n1 = h - i + 2;
							String s2 = srcStr2.substring(n1, n1 + 1);
							resultStr = resultStr.concat(s1).concat(s2);
						}
					}
				}
				// With one decimal, as in "12.5", the text ends in 零分. Without decimals, as in
				// "12" or "12.", it ends in 整.
				if ((h == src.length()) || (h == src.length() - 1)) {
					resultStr = resultStr.concat("整");
				}
				if (h == src.length() - 2) {
					resultStr = resultStr.concat("零分");
				}
			} else {
				resultStr = "输入字串最大只能精确到仟亿，小数点只能两位！";
			}
		}
		return resultStr;
	}

	public static String getNumToRMB(Double src) {
		if (src == null) {
			return null;
		}
		// Plain digits: Double.toString writes 1.0E7 from ten million on.
		return getNumToRMB(BigDecimal.valueOf(src).toPlainString());
	}

	/**
	 * format
	 * 
	 * @param f
	 * @param i
	 * @return
	 */
	public static String formatsmp(Double f, int i) {
		if (f == null || f.equals(0d)) {
			return "";
		}
		StringBuffer zeros = new StringBuffer();
		for (int j = 0; j < i; j++) {
			zeros.append("0");
		}
		String para;
		// Same as format(Double, int) but without grouping separators.
		if (i != 0)
			para = "######0." + zeros.toString();
		else
			para = "#######";
		DecimalFormat df = new DecimalFormat(para);
		return df.format(f);
	}
}
