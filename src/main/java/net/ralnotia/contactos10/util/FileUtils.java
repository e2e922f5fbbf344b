package net.ralnotia.contactos10.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils
{
	/**
	 * A content: URI is looked up for its media file path; a file: URI or a bare path (as
	 * CallLogContactHelper passes) is already the path. Null when it can't be told, a null URI
	 * included, since ContactAdditionFragment passes the picked URI even when it is missing.
	 */
	public static String getPathFromUri (Context context, Uri uri)
	{
		if (uri == null)
			return null;
		if ("content".equals(uri.getScheme()))
		{
			Cursor cursor = null;
			try
			{
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst())
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				return null;
			}
			catch (RuntimeException e)
			{
				// A provider that refuses the query, or has no file column, gives no path either.
				return null;
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
		}
		return uri.getPath();
	}

	public static void deleteFile (Context context, String path)
	{
		if (path != null)
			new File(path).delete();
	}

	/**
	 * Makes parent/name with any missing parents; an existing folder is left as it is.
	 */
	public static void createDirectory (String parent, String name)
	{
		new File(parent, name).mkdirs();
	}
}
