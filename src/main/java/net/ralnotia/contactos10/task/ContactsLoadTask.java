package net.ralnotia.contactos10.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.ContactEntity;

/**
 * Reads the phone's contacts off the main thread. A cancelled task never reaches onPostExecute,
 * so its listener hears nothing.
 */
public class ContactsLoadTask extends AsyncTask<Void, Void, List<ContactEntity>> {
    private final Context context;
    private final ContactsLoadListener listener;

    public ContactsLoadTask(Context context, ContactsLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<ContactEntity> doInBackground(Void... params) {
        return CallLogContactHelper.queryPhoneContacts(context);
    }

    @Override
    protected void onPostExecute(List<ContactEntity> contacts) {
        listener.onContactsLoaded(contacts);
    }
}
