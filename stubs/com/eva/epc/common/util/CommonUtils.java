/**
 * Stand-in for the maker's EVA framework class com.eva.epc.common.util.CommonUtils (not served on
 * any public registry): null-safe string checks, number parsing with defaults, file-size text and
 * page counting, as the messaging code calls them.
 */
package com.eva.epc.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils
{
	/** True for null or "". */
	public static boolean isStringEmpty(String s)
	{
		return isStringEmpty(s, false);
	}

	/** True for null or "" ("   " too when trim is true). */
	public static boolean isStringEmpty(String s, boolean trim)
	{
		if (s == null)
			return true;
		return (trim ? s.trim() : s).length() == 0;
	}

	/** The int value of a number or numeric text; 0 when it is missing or not a number. */
	public static int getIntValue(Object o)
	{
		return getIntValue(o, 0);
	}

	/** The int value of a number or numeric text ("12", " 12 ", "12.0"); defaultValue otherwise. */
	public static int getIntValue(Object o, int defaultValue)
	{
		if (o instanceof Number)
			return ((Number) o).intValue();
		Double d = parse(o);
		return d == null ? defaultValue : d.intValue();
	}

	/** The long value of a number or numeric text; 0 when it is missing or not a number. */
	public static long getLongValue(Object o)
	{
		return getLongValue(o, 0L);
	}

	/** The long value of a number or numeric text; defaultValue otherwise. */
	public static long getLongValue(Object o, long defaultValue)
	{
		if (o instanceof Number)
			return ((Number) o).longValue();
		if (o == null)
			return defaultValue;
		String s = o.toString().trim();
		try
		{
			// Whole numbers are read exactly (timestamps do not fit a double's precision).
			return Long.parseLong(s);
		}
		catch (NumberFormatException e)
		{
			Double d = parse(s);
			return d == null ? defaultValue : d.longValue();
		}
	}

	/** The double value of a number or numeric text; 0 when it is missing or not a number. */
	public static double getDoubleValue(Object o)
	{
		return getDoubleValue(o, 0d);
	}

	/** The double value of a number or numeric text; defaultValue otherwise. */
	public static double getDoubleValue(Object o, double defaultValue)
	{
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		Double d = parse(o);
		return d == null ? defaultValue : d;
	}

	/**
	 * A file size for people: 512 gives "512 B", 1536 with scale 2 gives "1.50 KB", 26214400 with
	 * scale 0 gives "25 MB".
	 */
	public static String getConvenientFileSize(double size, int scale)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		double value = size < 0 ? 0 : size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1)
		{
			value /= 1024;
			unit++;
		}
		int digits = unit == 0 ? 0 : Math.max(0, scale);
		return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toPlainString() + " " + units[unit];
	}

	/** How many pages hold allCount items at numPerPage a page: 10 at 4 a page gives 3. */
	public static int getLikePageNum(int allCount, int numPerPage)
	{
		if (allCount <= 0 || numPerPage <= 0)
			return 0;
		return (allCount + numPerPage - 1) / numPerPage;
	}

	private static Double parse(Object o)
	{
		if (o == null)
			return null;
		String s = o.toString().trim();
		if (s.length() == 0)
			return null;
		try
		{
			double d = Double.parseDouble(s);
			return Double.isNaN(d) ? null : d;
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}
}
