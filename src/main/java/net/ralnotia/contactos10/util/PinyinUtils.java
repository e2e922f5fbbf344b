package net.ralnotia.contactos10.util;

public class PinyinUtils
{
	/**
	 * True only for a single plain Latin letter; callers strip accents first, so "Đ" arrives as
	 * "D".
	 */
	public static boolean isLetter (String text)
	{
		return text.matches("[A-Za-z]");
	}
}
