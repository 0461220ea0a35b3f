/*
 * Formats and parses dates with SimpleDateFormat patterns, builds day and month boundaries from
 * Calendar, and counts days, ages and weekdays between instants. Every formatter is created inside
 * its call and uses the default time zone, so the methods share no state. Parsing goes through
 * parse, which returns null on empty or unparseable input; callers such as getUTCDate then
 * dereference that null. Weekday counting runs getWorkDays through getNextMonday and
 * getDaysBetween, which together turn two calendars into whole weeks plus partial-week
 * corrections.
 */
package info.milara.core.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	public static final int CanNotGetDays = -1;

	public static String format(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String formatHms(Date date) {
		// A null date gives null rather than an exception.
		String strDate = null;
		if (date != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			strDate = dateFormat.format(date);
		}
		return strDate;
	}

	public static String defaultFormatYm(Date date) {
		return format(date, "yyyy-MM");
	}

	/**
	 * 生成日期<br>
	 * 
	 * @param parrten
	 * @return
	 */
	public static String getTime(String parrten) {

		// A null or empty pattern falls back to a year-month-day form with Chinese unit labels and
		// 24-hour time.
		parrten = StringUtil.isEmpty(parrten) ? "yyyy年MM月dd日 HH:mm:ss"
				: parrten;
		SimpleDateFormat sdf = new SimpleDateFormat(parrten);
		Date cday = new Date();
		String timestr = sdf.format(cday);
		return timestr;
	}
	public static String getDate() {

		String parrten = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(parrten);
		Date cday = new Date();
		String timestr = sdf.format(cday);
		return timestr;
	}
	public static String getDateHm() {

		String parrten = "yyyy-MM-dd HH:mm";
		SimpleDateFormat sdf = new SimpleDateFormat(parrten);
		Date cday = new Date();
		String timestr = sdf.format(cday);
		return timestr;
	}
	/**
	 * Reads a full yyyy-MM-dd HH:mm:ss string and rewrites it as unpadded month, two-digit day,
	 * hour and minute, dropping year and seconds. Any failure, including null input, is swallowed
	 * and yields null.
	 */
	public static String getYYMMddHHmm(String date) {
		String timestr = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d;
		try {
			d = sdf.parse(date);
			SimpleDateFormat nd = new SimpleDateFormat("M dd,HH:mm");
			timestr = nd.format(d);
		}
	     catch (Exception e)
	     {
	         
	     }
		
		
		return timestr;
	}
	/**
	 * Midnight of the day before now: the time fields are zeroed, then one day is subtracted,
	 * which rolls back across month and year ends. MILLISECOND is never cleared, so it keeps the
	 * current value.
	 */
	public static Date getYesterDayIsDate() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0); // hour of day
		cal.set(Calendar.MINUTE, 0); // minute
		cal.set(Calendar.SECOND, 0); // second
		cal.add(Calendar.DAY_OF_MONTH, -1);
		cal.setTimeZone(TimeZone.getDefault());
		return  cal.getTime();
	}
	/**
	 * Same boundary as getYesterDayIsDate, returned as yyyy-MM-dd text.
	 */
	public static String getYesterDay() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0); // hour of day
		cal.set(Calendar.MINUTE, 0); // minute
		cal.set(Calendar.SECOND, 0); // second
		cal.add(Calendar.DAY_OF_MONTH, -1);
		cal.setTimeZone(TimeZone.getDefault());
		return  format(cal.getTime());
	}
	/**
	 * 生成日期<br>
	 * 
	 * @param time
	 * @param parrten
	 *            格式
	 * @return
	 */
	public static String getTime(Date time, String parrten) {
		parrten = StringUtil.isEmpty(parrten) ? "yyyy年MM月dd日 HH:mm:ss"
				: parrten;
		SimpleDateFormat sdf = new SimpleDateFormat(parrten);
		String timestr = sdf.format(time);
		return timestr;

	}
	/**
	 * 生成日期<br>
	 * 
	 * @param time
	 * @param parrten
	 *            格式
	 * @return
	 */
	public static String getTime(Long time, String parrten) {
		// A null time fails when it is unboxed for new Date.
		parrten = StringUtil.isEmpty(parrten) ? "yyyy年MM月dd日 HH:mm:ss"
				: parrten;
		SimpleDateFormat sdf = new SimpleDateFormat(parrten);
		String timestr = sdf.format(new Date( time));
		return timestr;

	}
	/**
	 * First day of the current month as yyyy-MM-dd; the zeroed time fields do not show in the
	 * text.
	 */
	public static String getPerMonthFirtDays() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0); // hour of day
		cal.set(Calendar.MINUTE, 0); // minute
		cal.set(Calendar.SECOND, 0); // second
		cal.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format( cal.getTime());
	}

	/**
	 * Start of today to the second; the millisecond field is left from the current instant.
	 */
	public static Date getDateSince00() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0); // anything
		cal.set(Calendar.MINUTE, 0); // set minute in hour
		cal.set(Calendar.SECOND, 0); // set second in minute
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTime();
	}

	/**
	 * 23:59:59 of today, the inclusive end matching getDateSince00.
	 */
	public static Date getDateSince24() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23); // anything
		cal.set(Calendar.MINUTE, 59); // set minute in hour
		cal.set(Calendar.SECOND, 59); // set second in minute
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTime();
	}
	/**
	 * Copies year, month and day from ptdate onto a fresh calendar. getYear counts from 1900,
	 * hence the addition, while getMonth is already zero-based like Calendar.MONTH.
	 */
	public static Date getDateSince00(Date ptdate) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0); // anything
		cal.set(Calendar.MINUTE, 0); // set minute in hour
		cal.set(Calendar.SECOND, 0); // set second in minute
		cal.set(Calendar.YEAR, ptdate.getYear() + 1900);
		cal.set(Calendar.MONTH, ptdate.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, ptdate.getDate());
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTime();
	}
	public static Date getDateSince24(Date ptdate) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 23); // anything
		cal.set(Calendar.MINUTE, 59); // set minute in hour
		cal.set(Calendar.SECOND, 59); // set second in minute
		cal.set(Calendar.YEAR, ptdate.getYear() + 1900);
		cal.set(Calendar.MONTH, ptdate.getMonth());
		cal.set(Calendar.DAY_OF_MONTH, ptdate.getDate());
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTime();
	}
	public static Long getPerMonthFirtDay() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0); // hour of day
		cal.set(Calendar.MINUTE, 0); // minute
		cal.set(Calendar.SECOND, 0); // second
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTimeInMillis();
	}
	/**
	 * Uses only the yyyy-MM prefix of days. A string shorter than seven characters throws
	 * StringIndexOutOfBoundsException, and an unparseable prefix makes parse return null, so
	 * getTime throws NullPointerException.
	 */
	public static Long getPerMonthFirtDay(String days) {
		return getUTCDate(days.substring(0,7)+"-01 00:00:00","yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * Built from text alone: the first seven characters followed by -01.
	 */
	public static String getPerMonthFirtDays(String days) {return days.substring(0,7)+"-01";
		
	}
	/**
	 * Moves the given instant to the first of its month, then formats it.
	 */
	public static String getPerMonthFirtDays(Long days) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(days);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0); // hour of day
		cal.set(Calendar.MINUTE, 0); // minute
		cal.set(Calendar.SECOND, 0); // second
		cal.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(cal.getTime());  
	}
	/**
	 * Last second of the current month. Starting from day 1 stops the month step from clamping;
	 * one month forward and one day back then lands on the last day. For example, the 1st of a
	 * 30-day month goes to the 1st of the next, minus one day gives the 30th.
	 */
	public static Long getPerMonthLastDay() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 23); // hour of day
		cal.set(Calendar.MINUTE, 59); // minute
		cal.set(Calendar.SECOND, 59); // second
		cal.add(Calendar.MONTH, 1); // 下个月
		cal.add(Calendar.DATE, -1);
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTimeInMillis();
	}
	public static String getPerMonthLastDays() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 23); // hour of day
		cal.set(Calendar.MINUTE, 59); // minute
		cal.set(Calendar.SECOND, 59); // second
		cal.add(Calendar.MONTH, 1); // 下个月
		cal.add(Calendar.DATE, -1);
		cal.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(cal.getTime());
	}

	// 月份从 0 开始，所以设为字符串中的月份即为下个月，再减一天得到本月最后一天
	public static Long getPerMonthLastDay(String days) {
		// Needs at least year and month separated by hyphens, and any day part is ignored. For a
		// month of 12, MONTH rolls into January of the next year, and the day step lands on the
		// 31st of December.
		String[] date=days.split("-"); 
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(date[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(date[1]));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 23); // hour of day
		cal.set(Calendar.MINUTE, 59); // minute
		cal.set(Calendar.SECOND, 59); // second
		 
		cal.add(Calendar.DATE, -1);
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTimeInMillis();
	}
	public static String getPerMonthLastDays(String days) {
		String[] date=days.split("-"); 
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(date[0]));
		cal.set(Calendar.MONTH, Integer.parseInt(date[1]));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 23); // hour of day
		cal.set(Calendar.MINUTE, 59); // minute
		cal.set(Calendar.SECOND, 59); // second
		 
		cal.add(Calendar.DATE, -1);
		cal.setTimeZone(TimeZone.getDefault());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		return sf.format(cal.getTime());
	}

	/**
	 * Millisecond value of the parsed string; a null from parse surfaces here as
	 * NullPointerException.
	 */
	public static Long getUTCDate(String date, String format) {
		return (parse(date, format)).getTime();
	}

	public static Long getUTCDate(String date) {
		return (defaultParse(date)).getTime();
	}

	/**
	 * Appends the start-of-day time to a yyyy-MM-dd string; getUTCDate24 appends 23:59:59, giving
	 * an inclusive day range.
	 */
	public static Long getUTCDate00(String date) {
		return parse(date + " 00:00:00", "yyyy-MM-dd HH:mm:ss").getTime();
	}
	public static Long getUTCDate24(String sdate) {
		return parse(sdate + " 23:59:59", "yyyy-MM-dd HH:mm:ss").getTime();
	}

	/**
	 * Return the string representation from the date with specified format.
	 * 
	 * @param date
	 *            Date
	 * @param format
	 *            String
	 * @return String
	 */
	public static String format(Date date, String format) {
		String strDate = null;
		if (date != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			strDate = dateFormat.format(date);
		}
		return strDate;
	}

	/**
	 * Parse the string to date with specified format.
	 * 
	 * @param date
	 *            String
	 * @param format
	 *            String
	 * @return Date, or null if the string is empty or cannot be parsed
	 */
	public static Date parse(String date, String format) {
		Date returnDate = null;

		// Empty input skips parsing, and a pattern mismatch is printed and also ends in null.
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
		// failing.
		if (StringUtil.isNotEmpty(date)) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(format);
				returnDate = dateFormat.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnDate;
	}

	public static Date defaultParse(String date) {
		return parse(date, "yyyy-MM-dd");
	}

	// 天数
	public static int getDays(Date df) {
		int s = 1;
		Date d = new Date();
		long n = (1000 * 60 * 60 * 24);
		// Whole days from now to df, truncated toward zero, plus one, then made positive. A date
		// 3.5 days ahead gives 3 + 1 = 4, while one 2.5 days past gives -2 + 1 = -1, returned as
		// 1.
		s = (int) Math.abs(((df.getTime() - d.getTime()) / (n) + 1));
		return s;
	}

	/**
	 * get the age from a given birthday.
	 * 
	 * @param birthday
	 *            the birthday, null gives -1
	 * @return 年龄
	 */
	@SuppressWarnings("deprecation")
	public static int getAge(Date birthday) {
		// Takes the year difference and subtracts one when this year's birthday has not yet come.
		// Born in month 5 on day 20, on month 5 day 10 the day test subtracts one. A null birthday
		// returns -1.
		int age = -1;
		if (birthday != null) {
			// now
			Date dateNow = new Date();
			// to int
			int nowYear = dateNow.getYear();
			int nowMonth = dateNow.getMonth();
			int nowDate = dateNow.getDate();
			// old
			int oldYear = birthday.getYear();
			int oldMonth = birthday.getMonth();
			int oldDate = birthday.getDate();
			// check date
			age = nowYear - oldYear;
			if (oldMonth > nowMonth) {
				age--;
			} else if (oldMonth == nowMonth && oldDate > nowDate) {
				age--;
			}
		}
		return age;
	}

	public static int getDisDays(Date df1, Date df2) {
		if (df1 != null && df2 != null) {
			long n = (1000 * 60 * 60 * 24);
			// Truncates toward zero, so 36 hours gives 1 and -36 hours gives -1; the argument
			// order sets the sign.
			int s = (int) ((df1.getTime() - df2.getTime()) / (n));
			
			return s;
		} else {
			return   -1;
		}
	}
	/**
	 * String form of getDisDays, with an empty string in place of -1 when either date is null.
	 */
	public static String getStrDisDays(Date df1, Date df2) {
		if (df1 != null && df2 != null) {
			long n = (1000 * 60 * 60 * 24);
			return  ""+ (int) ((df1.getTime() - df2.getTime()) / (n));
			
		} else {
			return   "";
		}
	}
	// 年
	public static String getPtyear(Date df, int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(df);
		// x is a month offset, so the year can change: month index 11 plus x = 1 gives the
		// following year.
		if (x != 0)
			calendar.add(Calendar.MONTH, x);
		calendar.setTimeZone(TimeZone.getDefault());
		return String.valueOf(calendar.get(Calendar.YEAR));
	}

	// 月
	public static String getPtmnth(Date df, int x) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(df);
		if (x != 0)
			calendar.add(Calendar.MONTH, x);
		calendar.setTimeZone(TimeZone.getDefault());
		// Calendar months are zero-based; adding one and the 00 pattern give two digits, so index
		// 0 becomes 01.
		String m = NumberUtil.format(calendar.get(Calendar.MONTH) + 1, "00");
		return m;
	}

	public static int getDay(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.setTimeZone(TimeZone.getDefault());
		return calendar.get(Calendar.DATE);
	}

	public static Timestamp getTimestamp(Object date) {
		Timestamp timestamp = null;
		if (date instanceof java.util.Date) {
			java.util.Date d = (java.util.Date) date;
			timestamp = new Timestamp(d.getTime());
		} else if (date instanceof Timestamp) {
			timestamp = (Timestamp) date;
		}
		return timestamp;
	}

	// 算工作日
	public static Integer getWorkDays(Long d1, Long d2, Integer holidays) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(d1.longValue());
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(d2.longValue());
		return getWorkDays(ca, cb, holidays);
	}

	// 算工作日
	public static Integer getWorkDays(String d1, String d2, Integer holidays) {
		Calendar ca = Calendar.getInstance();
		// The String form parses yyyy-MM-dd; an unparseable date passes null to setTime, which
		// throws.
		ca.setTime(defaultParse(d1));
		Calendar cb = Calendar.getInstance();
		cb.setTime(defaultParse(d2));
		return getWorkDays(ca, cb, holidays);
	}
	public static Integer getWorkDays(Calendar d1, Calendar d2,
			Integer addholidays) {
		// A null holiday count is treated as zero. Holidays are subtracted after the weekday
		// count, so the result can go below zero.
		if (addholidays == null)
			addholidays = 0;

		// Argument order does not matter; the earlier date becomes d1.
		if (d1.after(d2)) {
			Calendar tmp = d1;
			d1 = d2;
			d2 = tmp;
		}

		int charge_start_date = 0; // 开始日期的日

		int charge_end_date = 0; // 结束日期的日

		// 日期日 ＋ １、星期日置为０

		int stmp = 7 - d1.get(Calendar.DAY_OF_WEEK);

		int etmp = 7 - d2.get(Calendar.DAY_OF_WEEK);

		if (stmp != 0 && stmp != 6) // 开始日期为星期六和星期日时不计

			charge_start_date = stmp; // 含开始日期当天，不含周六

		// For a weekday end, etmp - 1 counts the weekdays after it up to Friday. For Wednesday, 7
		// - 4 - 1 = 2, for Thursday and Friday.
		if (etmp != 0 && etmp != 6) // 结束日期为星期六和星期日时不计

			charge_end_date = etmp - 1;

		// Both dates move to their next Monday, so the span is whole weeks of 5 weekdays each.
		// Adding the start's weekdays from itself to Friday and subtracting the end's after it makes
		// the count inclusive. Monday to Friday of one week gives 0 + 5 - 0 = 5, and Saturday to
		// the next Friday 5 + 0 - 0 = 5.
		int result = getDaysBetween(getNextMonday(d1), getNextMonday(d2));

		result = (result / 7) * 5 + charge_start_date - charge_end_date;
		return result-addholidays.intValue();
	}

	protected static int getDaysBetween(Calendar d1, Calendar d2) {
		if (d1.after(d2)) {
			java.util.Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}

		// Day-of-year difference, corrected below by whole year lengths. From day 364 of a 365-day
		// year to day 2 of the next: 2 - 364 + 365 = 3.
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);

		int y2 = d2.get(Calendar.YEAR);

		if (d1.get(Calendar.YEAR) != y2) {

			// Cloned so that stepping the year leaves the caller's calendar unchanged.
			d1 = (Calendar) d1.clone();

			do {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);

			} while (d1.get(Calendar.YEAR) != y2);

		}

		return days;
	}

	/**
	 * Always strictly after date, so a Monday returns the following Monday. Each step clones, so
	 * date is unchanged and the time of day is kept.
	 */
	protected static Calendar getNextMonday(Calendar date) {

		Calendar result = date;

		do {
			result = (Calendar) result.clone();

			result.add(Calendar.DATE, 1);

		} while (result.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);

		return result;

	}

	public static String getDateIsYmd(String ptdate) {

		if (StringUtil.isNotEmpty(ptdate)) {
			// A non-empty string that fails to parse yields null from format, while an empty one
			// falls through to today.
			return DateUtil.format(defaultParse(ptdate), "yyyyMMdd");
		}

		return DateUtil.format(new Date(), "yyyyMMdd");
	}

	public static int getYear(Date df) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(df);
		calendar.setTimeZone(TimeZone.getDefault());
		return calendar.get(Calendar.YEAR);
	}

	public static Date addDate(Date src, int cout) {
		Calendar cal = Calendar.getInstance();
		// Adds whole 24-hour spans to the instant. Long.valueOf keeps the product in long
		// arithmetic, because in int it would overflow beyond about 24 days of milliseconds.
		// Across a daylight-saving change, the wall-clock time shifts by the offset.
		cal.setTimeInMillis(src.getTime() + Long.valueOf(cout) * 24 * 60 * 60
				* 1000);
		cal.setTimeZone(TimeZone.getDefault());
		return cal.getTime();
	}

	public static int getYearSub(Date d1, Date d2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d1);
		cal.setTimeZone(TimeZone.getDefault());
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		cal2.setTimeZone(TimeZone.getDefault());
		// Compares year numbers only, so the last day of one year and the first of the next give
		// 1.
		return cal.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
	}

}
