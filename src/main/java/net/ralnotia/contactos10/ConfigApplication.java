/*
 * Prepares preferences at process start. It initializes AppPreferences, and on the first launch it
 * records the launch and sets the new-contact and call pending flags. It also saves a default own
 * contact named "My Name" whenever none is stored.
 */
package net.ralnotia.contactos10;

import android.app.Application;

import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.model.ContactEntity;

public class ConfigApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences.init(this);
        boolean isFirstLaunch = AppPreferences.isFirstLaunch(this);
        if (isFirstLaunch) {
            AppPreferences.markLaunched(this);
            AppPreferences.setNewContactPending(this, true);
            AppPreferences.setCallPending(this, true);
        }
        if (AppPreferences.getMyContact(this) == null) {
            ContactEntity myContact = new ContactEntity();
            myContact.setName("My Name");
            myContact.setMyInfo(true);
            AppPreferences.setMyContact(this, myContact);
        }
    }
}
