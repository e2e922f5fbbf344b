/*
 * Declares an empty final class that has no members or behaviour.
 */
package net.ralnotia.contactos10;

public final class AppInfo {
}
