/*
 * getInstance always returns the same DefaultLogger, since nothing here reassigns the field.
 */
package net.ralnotia.contactos10.util.log;

public final class LoggerHolder
{
	private static Logger instance = new DefaultLogger();

	public static Logger getInstance ()
	{
		return instance;
	}
}
