package net.ralnotia.contactos10.util;

import android.os.Build;

public class DeviceInfo
{
	/**
	 * Maker first, e.g. "Xiaomi Redmi Note 4", so a contains("Xiaomi") check sees the maker.
	 */
	public static String getDeviceName ()
	{
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static boolean isApiAtLeast (int level)
	{
		return Build.VERSION.SDK_INT >= level;
	}
}
