/*
 * Static date helpers built on Calendar and SimpleDateFormat, using the default time zone and
 * locale. They format and parse with the pattern strings below, shift dates by days or minutes,
 * and find where a day, week or month starts or ends. Most methods that take a Date return null
 * when given null. getDateStart and getDateEnd format the date to text and parse it back, so they
 * depend on format and formateStrToDate. Every call creates its own Calendar or SimpleDateFormat,
 * so no formatter is shared between calls.
 */
package com.priletor.areamanagement.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>Description: Util of Date </p>
 */

public class DateUtils {

	public static final String DAY_START_STRING_HHMMSS = " 00:00:00";

	public static final String DAY_END_STRING_HHMMSS = " 23:59:59";

	/**
	 * These pattern fields are not final. formateStrToDate compares against STR_PATTERN1 to
	 * STR_PATTERN4 by value, so reassigning one changes which patterns it accepts.
	 */
	public static String DATE_FORMAT_YMD = "yyyy/MM/dd";
	
	public static String STR_PATTERN1 = "yyyy-MM-dd HH:mm:ss";
	
	public static String STR_PATTERN2 = "yyyy-MM-dd";
	
	public static String STR_PATTERN3 = "yyyyMMdd";
	
	public static String STR_PATTERN4 = "yyyyMM";

	public static String STR_PATTERN5 = "yyyy年MM月dd日HH时mm分";
	
	public static String STR_PATTERN6 = "yyyy-MM-dd HH:mm:ss SSS";
	
	public static String STR_PATTERN7 = "yyyyMMdd HHmmss";
	
	public static String STR_PATTERN8 = "HHmmss";
	
	public static String STR_PATTERN9 = "yyyyMMddHHmmssSS";
	
	public static String STR_PATTERN10 = "yyyyMMddHHmmss";

	/**
	 * 取得当前时间日期时间
	 *
	 * @return Date
	 */
	public static Date getNowDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 使用指定的format的转换时间.
	 *
	 * @param date
	 *            时间.
	 * @param format
	 *            指定的format.
	 * @return 转换后的时间字符串.
	 */
	public static String format(Date date, String format) {
		if (date == null) {
			return null;
		} else {
			SimpleDateFormat df = new SimpleDateFormat(format);
			return df.format(date);
		}
	}

	/**
	 * 指定日期格式将字符串转为系统默认日期。
	 *
	 * @param dateTimeStr
	 *            String
	 * @param strPattern
	 *            String
	 * @return Date
	 */

	public static Date formateStrToDate(String dateTimeStr, String strPattern) {
		Date date = null;
		// Only the first four patterns are parsed. Any other pattern, such as DATE_FORMAT_YMD,
		// returns null without trying to parse.
		if (STR_PATTERN1.equals(strPattern)
				|| STR_PATTERN2.equals(strPattern)
				|| STR_PATTERN3.equals(strPattern)
				|| STR_PATTERN4.equals(strPattern)) {
			SimpleDateFormat df = new SimpleDateFormat(strPattern);
			try {
				// A ParseException is swallowed, so unparseable text gives null, just as an
				// unsupported pattern does.
				date = df.parse(dateTimeStr);
			} catch (ParseException ex) {
			}
		}
		return date;
	}

	/**
	 * 计算日期date前dayNum天的日期.
	 * 
	 * @param date
	 *            当前日期
	 * @param dayNum
	 *            需要计算的天数
	 * @return 日期date前dayNum天的日期
	 */
	public static Date beforeDate(Date date, int dayNum) {
		if (date == null) {
			return null;
		} else {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			// A negative dayNum moves the date forward. The time of day is kept.
			ca.add(Calendar.DAY_OF_MONTH, -dayNum);
			return ca.getTime();
		}
	}

	/**
	 * 计算日期date后dayNum天的日期.
	 * 
	 * @param date
	 *            当前日期
	 * @param dayNum
	 *            需要计算的天数
	 * @return 日期date后dayNum天的日期
	 */
	public static Date afterDate(Date date, int dayNum) {
		if (date == null) {
			return null;
		} else {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			ca.add(Calendar.DAY_OF_MONTH, dayNum);
			return ca.getTime();
		}
	}

	/**
	 * 设置当月起始日期
	 * 
	 * @param date
	 *            当前日期
	 * @return 当前月月初日期
	 */
	public static Date getMonthStart(Date date) {
		if (date == null) {
			return null;
		} else {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			// Only the day of the month is set to 1; the hour, minute and second of the input are
			// kept.
			ca.set(Calendar.DAY_OF_MONTH, 1);
			return ca.getTime();
		}
	}

	/**
	 * 设置当前周起始日期
	 * 
	 * @param date
	 *            当前日期
	 * @return 当前周周初日期
	 */
	public static Date getWeekStart(Date date) {
		if (date == null) {
			return null;
		} else {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and subtracting 1 gives 0 to
			// 6. Sunday is remapped to 7 so the week starts on Monday. For example, Wednesday is
			// 4, becomes 3, and adding -2 days gives Monday; Sunday is 1, becomes 7, and adding -6
			// days gives the Monday before it.
			int dayofweek = ca.get(Calendar.DAY_OF_WEEK) - 1;
			if (dayofweek == 0) {
				dayofweek = 7;
			}
			ca.add(Calendar.DATE, -dayofweek + 1);
			return ca.getTime();
		}
	}

	/**
	 * 获取两个日期之间的日期yyyy/MM/dd,含首尾日期.
	 *
	 */
	public static String[] getDates(Date startd, Date endd) {
		List<String> resultlist = new ArrayList<String>();
		// Ends are compared as zero-padded yyyy/MM/dd strings, which sort the same way as the
		// dates for four-digit years. The start day is always added, so a start later than the end
		// gives an array holding just the start.
		String endatestr = format(endd, DATE_FORMAT_YMD);

		resultlist.add(format(startd, DATE_FORMAT_YMD));

		Calendar ca = Calendar.getInstance();
		ca.setTime(startd);

		while (true) {
			ca.add(Calendar.DAY_OF_MONTH, 1);

			String datestr = format(ca.getTime(), DATE_FORMAT_YMD);
			// The loop stops at the first day after the end, so the end day is included. A start
			// and end two days apart give three entries.
			if (datestr.compareTo(endatestr) > 0) {
				break;
			} else {
				resultlist.add(datestr);
			}
		}

		return resultlist.toArray(new String[0]);
	}

	/**
	 * 获取日期date的周内日。
	 *
	 * @param date
	 *            日期
	 * @return int (0-6)
	 */
	public static int getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The result is 0 for Sunday through 6 for Saturday.
		int n = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (n < 0) {
			n = 0;
		}
		return n;
	}

	/**
	 * 获取日期date的月内日。
	 *
	 * @param date
	 *            日期
	 *
	 */
	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 判断日期是否是当前月.
	 *
	 * @param date
	 *            判断日期.
	 * @return boolean.
	 *
	 */
	public static boolean isNowMonth(Date date) {

		String datemon = format(date, STR_PATTERN4);
		String nowmon = format(DateUtils.getNowDate(), STR_PATTERN4);

		// If date is null, datemon is null and the comparison is false.
		return nowmon.equals(datemon);
	}

	/**
	 * 获取当前日期开始时间.
	 *
	 */
	public static Date getDateStart(Date date) {
		// Going through text drops the time and the milliseconds. For example, any time of day
		// becomes "yyyy-MM-dd 00:00:00" and is parsed back with STR_PATTERN1. A null date turns
		// into the text "null 00:00:00", which fails to parse and gives null.
		String datestr = format(date, STR_PATTERN2);
		datestr += DAY_START_STRING_HHMMSS;
		return formateStrToDate(datestr, STR_PATTERN1);

	}

	/**
	 * 获取当前日期结束时间.
	 *
	 */
	public static Date getDateEnd(Date date) {
		String datestr = format(date, STR_PATTERN2);
		datestr += DAY_END_STRING_HHMMSS;
		return formateStrToDate(datestr, STR_PATTERN1);

	}

	/**
	 * 获取当前周的周日 周日为一周的最后一天
	 */
	public static Date getCurrentSunday() {
		Calendar calendar = Calendar.getInstance();
		// 周日为1，周六为7
		int weekNow = calendar.get(Calendar.DAY_OF_WEEK);
		// Sunday counts as the last day of the week. On Sunday the offset is 0; otherwise it is 7
		// minus weekNow plus 1. For example, Monday is 2 and gets 6 days ahead. Milliseconds are
		// left as they are.
		int sunCount = weekNow == Calendar.SUNDAY ? 0
				: Calendar.SATURDAY - weekNow + 1;
		calendar.add(Calendar.DATE, sunCount);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTime();

	}

	/**
	 * 获取当前周的周日 周日为一周的最后一天 结束时间 秒取0
	 */
	public static Date getCurrentSundayTmp() {
		Calendar calendar = Calendar.getInstance();
		// 周日为1，周六为7
		int weekNow = calendar.get(Calendar.DAY_OF_WEEK);
		int sunCount = weekNow == Calendar.SUNDAY ? 0
				: Calendar.SATURDAY - weekNow + 1;
		calendar.add(Calendar.DATE, sunCount);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();

	}

	/**
	 * 获取当前月的最后一天,
	 */
	public static Date getCurrentMonthEnd() {
		Calendar calendar = Calendar.getInstance();
		// getActualMaximum gives the length of the current month, from 28 to 31.
		calendar.set(Calendar.DATE, calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		return calendar.getTime();
	}

	/**
	 * 获取当前月的最后一天,秒始终为0
	 */
	public static Date getCurrentMonthEndTmp() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, calendar
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Sets the current month's first day to 00:00:00. Milliseconds keep the current clock's value.
	 */
	public static Date getCurrentMonthStart() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		return calendar.getTime();
	}

	/**
	 * 计算时间minuteNum分钟前的时间. 
	 * 
	 * @param date
	 *            当前时间
	 * @param minuteNum
	 *            需要计算的分钟
	 * @return 时间minuteNum分钟前的时间
	 */
	public static Date beforeMinutes(Date date, int minuteNum) {
		if (date == null) {
			return null;
		} else {
			Calendar ca = Calendar.getInstance();
			ca.setTime(date);
			// A negative minuteNum moves the time forward.
			ca.add(Calendar.MINUTE, -minuteNum);
			return ca.getTime();
		}
	}
	
	 /**
     * 判断两个日期是否是同一天
     * @param date1
     * @param date2
     * @return 是否是同一天:0/相同;>0/后;<0/前 
     */
    public static int isSameDate(Date date1, Date date2) {
        // Returns 0 when both dates fall on the same calendar day, whatever their times. Otherwise
        // it returns Date.compareTo, which is negative when date1 is earlier and positive when it
        // is later. Either date being null throws.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        boolean isSameDate = isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
        int h = 0;
		if (!isSameDate) {
			h = date1.compareTo(date2);
		}
        return h;
    }

	public static int daysBetween(String smdate, String bdate) throws ParseException{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(smdate));
		long time1 = cal.getTimeInMillis();
		cal.setTime(sdf.parse(bdate));
		long time2 = cal.getTimeInMillis();
		// Whole days come from the millisecond difference divided by 86,400,000, truncated toward
		// zero. Dates three days apart give 259,200,000 ms, which is 3; the result is negative
		// when bdate is earlier.
		long between_days=(time2-time1)/(1000*3600*24);
		return Integer.parseInt(String.valueOf(between_days));
	}
}
