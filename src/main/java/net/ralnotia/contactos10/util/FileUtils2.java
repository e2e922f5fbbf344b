package net.ralnotia.contactos10.util;

import java.io.File;

public class FileUtils2
{
	/**
	 * Makes parent/name with any missing parents; an existing folder is left as it is.
	 */
	public static void createDirectory (String parent, String name)
	{
		new File(parent, name).mkdirs();
	}
}
