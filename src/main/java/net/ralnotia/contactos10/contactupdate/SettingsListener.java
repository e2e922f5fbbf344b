/*
 * Empty type that SettingFragment's host activity must implement, checked in onAttach.
 */
package net.ralnotia.contactos10.contactupdate;

public interface SettingsListener {
}
