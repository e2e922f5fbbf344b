/*
 * Maps lowercase Vietnamese accented vowels and đ to their plain base letters. It finds the
 * character's index in one joined string and picks the letter by index range. stripAccentAsString
 * wraps stripAccent with case handling, and characters not in the tables pass through unchanged.
 */
package net.ralnotia.contactos10.util;

public class AccentRemover
{
	private static char[] aAccented =
	{
		'à', 'á', 'ạ', 'ả', 'ã', 'â', 'ầ', 'ấ', 'ậ', 'ẩ', 'ẫ', 'ă', 'ằ',
		'ắ', 'ặ', 'ẳ', 'ẵ'
	};

	private static char[] eAccented =
	{
		'ê', 'ề', 'ế', 'ệ', 'ể', 'ễ', 'è', 'é', 'ẹ', 'ẻ', 'ẽ'
	};

	private static char[] iAccented =
	{
		'ì', 'í', 'ị', 'ỉ', 'ĩ'
	};

	private static char[] oAccented =
	{
		'ò', 'ó', 'ọ', 'ỏ', 'õ', 'ô', 'ồ', 'ố', 'ộ', 'ổ', 'ỗ', 'ơ', 'ờ',
		'ớ', 'ợ', 'ở', 'ỡ'
	};

	private static char[] uAccented =
	{
		'ù', 'ú', 'ụ', 'ủ', 'ũ', 'ư', 'ừ', 'ứ', 'ự', 'ử', 'ữ'
	};

	private static char[] yAccented =
	{
		'ỳ', 'ý', 'ỵ', 'ỷ', 'ỹ'
	};

	private static char[] dStrokeAndSpace =
	{
		'đ',
		' '
	};

	/**
	 * Static fields initialise in textual order, so this must stay below the arrays it joins. The
	 * result is 68 characters: a 0-16, e 17-27, i 28-32, o 33-49, u 50-60, y 61-65, đ 66, space
	 * 67.
	 */
	private static String accentedChars =
		String.valueOf(aAccented, 0, aAccented.length) +
		String.valueOf(eAccented, 0, eAccented.length) +
		String.valueOf(iAccented, 0, iAccented.length) +
		String.valueOf(oAccented, 0, oAccented.length) +
		String.valueOf(uAccented, 0, uAccented.length) +
		String.valueOf(yAccented, 0, yAccented.length) +
		String.valueOf(dStrokeAndSpace, 0, dStrokeAndSpace.length);

	public static char stripAccent (char c)
	{
		int i = 0;

		if (c == ' ')
		{
			c = ' ';
		}
		else
		{
			// Linear search. When nothing matches, i ends at 68, outside every range, and c comes
			// back unchanged. Example: 'ế' sits at 17 + 2 = 19 and becomes 'e'.
			for (; i < accentedChars.length(); ++i)
				if (accentedChars.charAt(i) == c)
					break;

			// Index ranges follow the order of the arrays concatenated above
			if (i >= 0 && i <= 67)
			{
				if (i == 66)
					c = 'd';
				else if (i >= 0 && i <= 16)
					c = 'a';
				else if (i >= 17 && i <= 27)
					c = 'e';
				else if (i >= 28 && i <= 32)
					c = 'i';
				else if (i >= 33 && i <= 49)
					c = 'o';
				else if (i >= 50 && i <= 60)
					c = 'u';
				else if (i >= 61 && i <= 65)
					c = 'y';
			}
		}

		return c;
	}

	public static String stripAccentAsString (char c)
	{
		boolean isUpper = false;

		// The tables hold only lowercase letters, so case is folded first: 'Đ' becomes 'đ', then
		// 'd', then 'D'.
		if (Character.isUpperCase(c))
		{
			isUpper = true;
			c = Character.toLowerCase(c);
		}

		c = stripAccent(c);

		return String.valueOf(isUpper ? Character.toUpperCase(c) : c);
	}
}
