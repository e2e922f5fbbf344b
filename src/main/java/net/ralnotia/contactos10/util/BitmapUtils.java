package net.ralnotia.contactos10.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtils
{
	/**
	 * Null when there is no path, no file there, or the file does not decode.
	 */
	public static Bitmap loadBitmap (Context context, String path, BitmapFactory.Options options)
	{
		if (path == null || !new File(path).exists())
			return null;
		return BitmapFactory.decodeFile(path, options);
	}
}
