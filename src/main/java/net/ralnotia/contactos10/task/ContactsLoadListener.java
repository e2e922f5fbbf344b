package net.ralnotia.contactos10.task;

import java.util.List;

import net.ralnotia.contactos10.model.ContactEntity;

/**
 * Receives the contacts read by ContactsLoadTask, on the main thread.
 */
public interface ContactsLoadListener {
    void onContactsLoaded(List<ContactEntity> contacts);
}
