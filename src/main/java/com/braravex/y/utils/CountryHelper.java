/*
 * Tells whether the default locale's country is "cn", ignoring case, after printing the code.
 */
package com.braravex.y.utils;

import java.util.Locale;

public class CountryHelper {
	public static boolean isChina() {
		String country = Locale.getDefault().getCountry();
		System.out.println("[DEBUG] 此设备的国家是(getCountry)：" + country);
		return country != null && country.toLowerCase().equals("cn");
	}
}
