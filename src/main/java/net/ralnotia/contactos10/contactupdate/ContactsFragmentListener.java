/*
 * Host activity callbacks for the contacts screen: open the add screen or a contact's detail at a
 * tab.
 */
package net.ralnotia.contactos10.contactupdate;

import net.ralnotia.contactos10.model.BaseContactEntity;

public interface ContactsFragmentListener {
    public void openAddScreen(String phone, int tabAt);
    public void openContactDetail(BaseContactEntity entity, int tabAt);
}
