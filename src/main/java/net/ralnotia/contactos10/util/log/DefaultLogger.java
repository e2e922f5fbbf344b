/*
 * Logger that returns 0 for every call; LoggerHolder supplies it.
 */
package net.ralnotia.contactos10.util.log;

public class DefaultLogger implements Logger
{
	private boolean enabled = true;

	// Discards every message
	@Override
	public int log (String tag, String message)
	{
		return 0;
	}
}
