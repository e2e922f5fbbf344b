package net.ralnotia.contactos10.util.log;

/**
 * Interface to abstract and log object.
 *
 */
public interface Logger
{
	/**
	 * Logging.
	 * @param aObject the debug object to be logged
	 */
	int log (String tag, String aObject);
}
