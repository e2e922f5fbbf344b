package net.ralnotia.contactos10.util.log;

/**
 * Interface to abstract and log object.
 *
 */
public interface Logger
{
	/**
	 * Logging.
	 * @param message the debug message to be logged
	 */
	int log (String tag, String message);
}
