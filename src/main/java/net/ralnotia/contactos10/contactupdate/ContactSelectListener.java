/*
 * Lets the host activity open a contact's detail screen at a given tab.
 */
package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.model.BaseContactEntity;

public interface ContactSelectListener {
    public void openContactDetail(BaseContactEntity entity, int tabAt);
}
