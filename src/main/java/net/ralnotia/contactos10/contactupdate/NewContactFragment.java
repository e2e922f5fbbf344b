/*
 * Lists contacts so one can be picked as a favourite. It shows the shared AppCache list when that
 * is filled; otherwise it loads the device contacts with ContactsLoadTask and shows them when
 * onContactsLoaded arrives. A tap stores the contact with AppPreferences.addFavorite, toasts
 * whether it was new, and returns to the favourites through the host's ItemActionListener. Cancel
 * returns with null, and a running load is cancelled on detach.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.task.ContactsLoadListener;
import net.ralnotia.contactos10.task.ContactsLoadTask;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.ToastUtils;

/**
 * Contact picker opened from the favourites tab: tapping a contact stores it as a favourite and
 * returns to the favourites tab.
 */
public class NewContactFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, ContactsLoadListener {

    private ItemActionListener listener;
    private ListView contactList;
    private Button cancelButton;
    private List<ContactEntity> contacts = new ArrayList<ContactEntity>();
    /**
     * Set only when loadData had to read the device; stays null when the cache was used.
     */
    private ContactsLoadTask loadTask;

    @Override
    protected void loadData() {
        // The contacts tab fills the cache; only when it has not, the device contacts are loaded
        // here.
        if (AppCache.contacts.size() > 0) {
            showContacts(AppCache.contacts);
        } else {
            loadTask = new ContactsLoadTask(getActivity(), this);
            // Run on the thread-pool executor so this load does not queue behind other AsyncTasks
            // on the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void initViews(View view) {
        contactList = view.findViewById(R.id.ltv_fragment_new_contact__list);
        cancelButton = view.findViewById(R.id.btn_fragment_new_contact__cancel);
        contactList.setOnItemClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void showContacts(List<ContactEntity> list) {
        // The list and the adapter are replaced together, so onItemClick's position indexes the
        // list now on screen.
        contacts = list;
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (ContactEntity contact : contacts) {
            Map<String, String> row = new HashMap<String, String>();
            // The second line shows the phone number here, while the favourites list puts the
            // phone type in the same row layout.
            row.put("title", contact.getName());
            row.put("typephone", contact.getPhoneNumber());
            rows.add(row);
        }
        contactList.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.item_ltv_favorite,
                new String[]{"title", "typephone"},
                new int[]{R.id.txv_item_ltv_favorite__title, R.id.txv_item_ltv_favorite__typephone}));
    }

    @Override
    public void onContactsLoaded(List<ContactEntity> loadedContacts) {
        // Arrives on the main thread after the background read and rebuilds the adapter from the
        // loaded list.
        showContacts(loadedContacts);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ItemActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ItemActionListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            listener.openFavorites(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ContactEntity contact = contacts.get(position);
        // addFavorite returns false when the number is already a favourite.
        if (AppPreferences.addFavorite(getActivity(), contact)) {
            ToastUtils.show(getActivity(), getString(R.string.success));
        } else {
            ToastUtils.show(getActivity(), getString(R.string.exist));
        }
        // Returns with the contact whether it was newly added or already a favourite.
        listener.openFavorites(contact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_contact, container, false);
    }

    @Override
    public void onDetach() {
        // A load finishing after detach would touch a list that is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        this.listener = null;
        super.onDetach();
    }
}
