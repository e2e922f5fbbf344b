/*
 * Shows the contact list with a header row for the user's own info, a search box that filters by
 * name and a letter side bar that jumps to sections. loadData shows the shared AppCache.contacts
 * at once when it has entries, then always starts ContactsLoadTask, whose ContactsLoadCallback may
 * swap in a fresh list and adapter. allContacts holds the full list and filteredContacts holds
 * what the adapter shows; row clicks index filteredContacts, so it must match the adapter.
 * onAttach requires the host activity to be a ContactsFragmentListener, through which clicks open
 * other screens.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.adapter.ContactAdapter;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.task.ContactsLoadTask;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.viewa.others.OnLetterChangedListener;
import net.ralnotia.contactos10.viewa.others.ProgressWheel;
import net.ralnotia.contactos10.viewa.others.SideBar;
import net.ralnotia.contactos10.viewa.widgets.SearchEditText;
import net.ralnotia.contactos10.viewa.widgets.TextviewNormalIP;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsFragment extends BaseFragment
        implements TextWatcher, AdapterView.OnItemClickListener, OnLetterChangedListener {


    private String firstArg;
    private String secondArg;
    /**
     * Host activity, set in onAttach and cleared in onDetach; used by AddButtonListener and by row
     * clicks.
     */
    ContactsFragmentListener listener;
    SearchEditText searchEdit;
    StickyListHeadersListView contactList;
    SideBar sideBar;
    ContactAdapter adapter;
    /**
     * Rows the adapter shows now; onItemClick reads position - 1 from it because the header takes
     * position 0.
     */
    List<ContactEntity> filteredContacts;
    /**
     * Full unfiltered list, the source for each new filter.
     */
    List<ContactEntity> allContacts;
    private ContactsLoadTask loadTask;
    ProgressWheel progressWheel;
    private ImageButton addButton;


    /**
     * Rebuilds the shown list from allContacts. An empty filter restores every contact; otherwise
     * a contact is kept when its upper-cased name contains the upper-cased filter anywhere. For
     * example, filter "an" keeps "Ann" and "Dan" but drops "Bob". filteredContacts is set before
     * the adapter is updated, so clicks match the rows shown.
     */
    private void filterContacts(String filterStr) {
        List<ContactEntity> filteredList = new ArrayList<>();
        filteredContacts = allContacts;
        if (TextUtils.isEmpty(filterStr)) {
            adapter.updateData(filteredContacts);
        } else {
            filteredList.clear();
            for (ContactEntity contact : filteredContacts) {
                String name = contact.getName();
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || name.toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filteredList.add(contact);
                }
            }
            filteredContacts = filteredList;
            adapter.updateData(filteredList);
        }

    }


    @Override
    protected void loadData() {
        // Cached contacts are shown right away and the spinner hidden. The search and side-bar
        // listeners are attached only once an adapter exists, since both call into it.
        if (AppCache.contacts.size() > 0) {
            filteredContacts = AppCache.contacts;
            allContacts = AppCache.contacts;
            adapter = new ContactAdapter(getActivity(), AppCache.contacts);
            contactList.setAdapter(adapter);
            searchEdit.addTextChangedListener(this);
            sideBar.setOnTouchingLetterChangedListener(this);
            progressWheel.setVisibility(View.GONE);
        }
        // Runs even when the cache is filled, so the list refreshes; the callback decides whether
        // to replace it.
        loadTask = new ContactsLoadTask(getActivity(), new ContactsLoadCallback(this));
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initViews(final View root) {
        searchEdit = root.findViewById(R.id.edt_fragment_contacts__search);
        contactList = root.findViewById(R.id.ltv_fragment_contacts__name);
        sideBar = root.findViewById(R.id.sbr_fragment_contacts___index_name);
        addButton = root.findViewById(R.id.btn_fragment_contacts__add);
        addButton.setOnClickListener(new AddButtonListener(this));
        progressWheel = root.findViewById(R.id.dialog);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against the wrapped list with attachToRoot false, so it gets list layout params
        // while addHeaderView below is what attaches it.
        View header = inflater.inflate(R.layout.item_header_ltv_contacts, this.contactList.getWrappedList(), false);
        final CircleImageView avatar = header.findViewById(R.id.civ_item_header_contacts__avatar);
        final TextviewNormalIP avatarTitle = header.findViewById(R.id.txv_item_ltv_favorite__title);
        TextviewNormalIP txvName = header.findViewById(R.id.txv_item_header_ltv_name);
        TextviewNormalIP txvPhone = header.findViewById(R.id.txv_item_header_ltv_typephone);
        // Own info comes from preferences; when none is stored the header keeps its layout
        // defaults. With an avatar path the image loads in the background; otherwise the first
        // letter of the name, upper-cased, is shown as the avatar title.
        ContactEntity myInfo = AppPreferences.getMyInfo(getActivity());
        if (myInfo != null) {
            txvName.setText(myInfo.getName());
            txvPhone.setText("My Phone Number: " + myInfo.getPhoneNumber());
            if (myInfo.getAvatarPath() != null) {
                new AvatarLoadTask(this, myInfo, avatar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                if (myInfo.getName() != null && !myInfo.getName().equals("")) {
                    avatarTitle.setText(myInfo.getName().substring(0, 1).toUpperCase());
                }

            }
        }
        // The header shifts every contact row down by one, which onItemClick accounts for.
        this.contactList.addHeaderView(header);
        this.contactList.setOnItemClickListener(this);
	}


    @Override
    public void scrollToLetter(String letter) {
        int position = adapter.getPositionForLetter("" + letter.charAt(0));
        if (position != AdapterView.INVALID_POSITION) {
            contactList.setSelection(position);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ContactsFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ContactsFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Optional arguments are read under "param1" and "param2"; without arguments both stay
        // null.
        if(this.getArguments() != null) {
            this.firstArg = this.getArguments().getString("param1");
            this.secondArg = this.getArguments().getString("param2");
        }

	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_danhba, container, false);
    }

    @Override
    public void onDetach() {
        // Cancels the background contact load started in loadData and drops the host reference
        // before detaching.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        this.listener = null;
        progressWheel.setVisibility(View.GONE);
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the entry's 1-based position in AppCache.contacts (0 for the header), so edits
        // from a search result reach that entry.
        AppCache.sortOrder = position > 0 ? AppCache.contacts.indexOf(filteredContacts.get(position - 1)) + 1 : 0;
        // Position 0 is the header: it opens the user's own info, read fresh from preferences and
        // flagged as own info, and does nothing when none is stored. Both cases open detail tab 2.
        if (position > 0) {
            this.listener.openContactDetail(filteredContacts.get(position - 1), 2);
        } else {
            ContactEntity contactEntity = AppPreferences.getMyInfo(getActivity());
            if (contactEntity != null) {
                contactEntity.setMyInfo(true);
                this.listener.openContactDetail(contactEntity, 2);
            }
        }


    }
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change refilters from the full list, so deleting characters widens the results
        // again.
        filterContacts(s.toString());
	}


}
