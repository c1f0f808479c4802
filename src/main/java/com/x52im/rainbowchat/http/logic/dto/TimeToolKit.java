package com.x52im.rainbowchat.http.logic.dto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers shared by the chat screens and the server: short human date texts for lists
 * ("09:05", "昨天", "星期三", "3月5日"), converting the server's GMT times to the device's time
 * zone, and call/video durations as minutes:seconds.
 */
public class TimeToolKit
{
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	/** The Date for a time in ms since 1970. */
	public static Date getDateTime(long timeMillis)
	{
		return new Date(timeMillis);
	}

	/**
	 * A short text for a list: today gives the time only ("09:05"); yesterday gives "昨天"; the
	 * 6 days before that give the week day ("星期三"); earlier days this year give "3月5日"; older
	 * ones "2023年3月5日".
	 *
	 * @param date the time to show; null gives ""
	 * @param mustIncludeTime also append the time of day to the day texts ("昨天 09:05")
	 * @param timeWithSegmentStr write the time of day with 上午/下午 and a 12-hour clock ("下午 3:05")
	 *        instead of the 24-hour clock ("15:05")
	 */
	public static String getTimeStringAutoShort2(Date date, boolean mustIncludeTime, boolean timeWithSegmentStr)
	{
		if (date == null)
			return "";

		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);

		String time = timeOfDay(then, timeWithSegmentStr);
		long start = todayStart.getTimeInMillis();
		long t = date.getTime();
		long dayMs = 24L * 60 * 60 * 1000;

		String day;
		if (t >= start && t < start + dayMs)
			return time;
		else if (t >= start - dayMs && t < start)
			day = "昨天";
		else if (t >= start - 7 * dayMs && t < start)
			day = WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
		else if (then.get(Calendar.YEAR) == todayStart.get(Calendar.YEAR))
			day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
		else
			day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);

		return mustIncludeTime ? day + " " + time : day;
	}

	/**
	 * Shows a time the server gave in GMT in the device's time zone. The server's value may be
	 * "yyyy-MM-dd HH:mm:ss" (a trailing ".S" fraction is allowed) or ms since 1970.
	 *
	 * @param timestampWithGMT the server's time
	 * @param pattern SimpleDateFormat pattern of the answer, e.g. "yyyy-MM-dd HH:mm"
	 * @return the formatted local time; the input itself when it cannot be read
	 */
	public static String convertTimstampToDefaultTimeZone(String timestampWithGMT, String pattern)
	{
		if (timestampWithGMT == null)
			return null;
		String s = timestampWithGMT.trim();
		Date date = null;
		try
		{
			date = new Date(Long.parseLong(s));
		}
		catch (NumberFormatException notMillis)
		{
			int dot = s.indexOf('.');
			if (dot > 0)
				s = s.substring(0, dot);
			SimpleDateFormat gmt = new SimpleDateFormat(s.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.US);
			gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
			try
			{
				date = gmt.parse(s);
			}
			catch (ParseException e)
			{
				return timestampWithGMT;
			}
		}
		SimpleDateFormat local = new SimpleDateFormat(pattern, Locale.getDefault());
		local.setTimeZone(TimeZone.getDefault());
		return local.format(date);
	}

	/** A duration in seconds as "mm:ss" (75 gives "01:15"); an hour or more as "h:mm:ss". */
	public static String getMMSSFromSS(long seconds)
	{
		long s = Math.max(0, seconds);
		long h = s / 3600;
		long m = (s % 3600) / 60;
		long sec = s % 60;
		return h > 0
				? String.format(Locale.US, "%d:%02d:%02d", h, m, sec)
				: String.format(Locale.US, "%02d:%02d", m, sec);
	}

	private static String timeOfDay(Calendar c, boolean withSegment)
	{
		if (!withSegment)
			return String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int h12 = hour % 12 == 0 ? 12 : hour % 12;
		return (hour < 12 ? "上午 " : "下午 ") + String.format(Locale.US, "%d:%02d", h12, c.get(Calendar.MINUTE));
	}
}
