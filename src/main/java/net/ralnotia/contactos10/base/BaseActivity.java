/*
 * Declares an abstract activity base that adds no code of its own. It ties AppCompatActivity to
 * the checked-change listener and nine app listener interfaces. Each concrete activity extending
 * it therefore has to supply their methods, and it can be handed to any code expecting one of
 * those listener types.
 */
package net.ralnotia.contactos10.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import net.ralnotia.contactos10.contactupdate.ContactChangeListener;
import net.ralnotia.contactos10.contactupdate.ContactEditListener;
import net.ralnotia.contactos10.contactupdate.ContactListener;
import net.ralnotia.contactos10.contactupdate.ContactSelectListener;
import net.ralnotia.contactos10.contactupdate.ContactsFragmentListener;
import net.ralnotia.contactos10.contactupdate.DialogListener;
import net.ralnotia.contactos10.contactupdate.ItemActionListener;
import net.ralnotia.contactos10.contactupdate.PageListener;
import net.ralnotia.contactos10.contactupdate.SettingsListener;

public abstract class BaseActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, SettingsListener, ContactChangeListener, ContactEditListener, PageListener
        ,  ContactListener, ItemActionListener, DialogListener, ContactsFragmentListener, ContactSelectListener {

}
