package net.ralnotia.contactos10.util;

import java.util.Locale;

public class TimeFormatUtils
{
	/**
	 * Count, a space, then the unit in English and always plural ("1 minutes"): InfoFragment
	 * splits on the space and compares the unit word.
	 */
	public static String formatElapsed (long millis)
	{
		long seconds = millis / 1000;
		if (seconds < 60)
			return seconds + " seconds";
		long minutes = seconds / 60;
		if (minutes < 60)
			return minutes + " minutes";
		long hours = minutes / 60;
		if (hours < 24)
			return hours + " hours";
		return (hours / 24) + " days";
	}

	/**
	 * m:ss, e.g. 75 gives "1:15"; null for no duration, which the caller shows as an empty cell.
	 */
	public static String formatDuration (int seconds)
	{
		if (seconds <= 0)
			return null;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
