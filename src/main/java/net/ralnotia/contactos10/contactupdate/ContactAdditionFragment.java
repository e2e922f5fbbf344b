/*
 * Collects a first name, a phone number and an optional photo, and saves them as a new contact.
 * newInstance stores the prefilled phone and a list type as arguments, onCreate reads them back,
 * and loadData copies the phone into its field. Tapping the avatar starts the system image picker
 * from the host activity, so the picked Uri must reach onImagePicked, which resolves a file path,
 * scales the bitmap and shows it. Done checks both fields, saves the avatar under the typed phone
 * number, adds the contact and hands the list type back to the ContactListener host; Cancel only
 * hands the list type back.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.util.BitmapUtils;
import net.ralnotia.contactos10.util.CallUtils;
import net.ralnotia.contactos10.util.ContactUtils;
import net.ralnotia.contactos10.util.FileUtils;
import net.ralnotia.contactos10.util.ToastUtils;
import net.ralnotia.contactos10.model.ContactEntity;

public class ContactAdditionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the prefilled phone; newInstance and onCreate must use the same key.
     */
    private static final String ARG_PHONE = "param1";

    private static final String ARG_LIST_TYPE = "param2";

    /**
     * Empty until onCreate reads the argument, so a fragment created without arguments shows an
     * empty phone field.
     */
    private String initialPhone = "";

    private int listType;

    private Button cancelButton;

    private Button doneButton;

    private EditText firstNameField;
    private EditText phoneField;

    private CircleImageView avatarView;

    private TextView titleView;

    private ContactListener listener;

    /**
     * Holds the file path from the last resolved pick, and becomes null when the Uri can't be
     * mapped to a path.
     */
    private String avatarPath = "";
    /**
     * Stays null until a photo is picked and loaded, and is passed to saveAvatar as it is, null
     * included.
     */
    private Bitmap avatarBitmap = null;

    public ContactAdditionFragment() {
    }

    /**
     * phone prefills the phone field. listType is passed back unchanged to onAdditionFinished on
     * both cancel and done.
     */
    public static ContactAdditionFragment newInstance(String phone, int listType) {
        ContactAdditionFragment fragment = new ContactAdditionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fires ACTION_PICK on the external images collection with request code 4. The activity, not
     * this fragment, starts it, so the result is delivered to the activity's onActivityResult,
     * which must pass the Uri on to onImagePicked.
     */
    private void pickImage() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(photoPickerIntent, 4);

    }

    @Override
    protected void loadData() {
        // Writes to phoneField, so initViews must have set it before loadData is called.
        phoneField.setText(initialPhone);
    }

    /**
     * Writes to avatarView and titleView, so initViews must have run first. When both the Uri and
     * the resolved path are present, the bitmap is loaded, fitted to 150 pixels on its longer side
     * and shown; otherwise the user gets a cannot-load toast.
     */
    public void onImagePicked(Uri imageUri) {

        try {
            // A path that can't be resolved is null, which the user is told of below.
            avatarPath = FileUtils.getPathFromUri(getActivity(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (avatarPath != null && imageUri != null) {
            avatarBitmap = BitmapUtils.loadBitmap(getActivity(), avatarPath, null);
            // Scale the picked image so that it fits a 150px box
            if (avatarBitmap != null) {
                // When both sides are at most 150, a picture that already touches 150 on one side
                // is left as it is, and a smaller one is scaled up so its longer side becomes 150.
                // For 100x50 the height is 150*50/100 = 75, giving 150x75.
                if (avatarBitmap.getWidth() <= 150
                        && avatarBitmap.getHeight() <= 150) {
                    if (avatarBitmap.getWidth() >= 150
                            || avatarBitmap.getHeight() >= 150) {

                    } else {
                        if (avatarBitmap.getWidth() > avatarBitmap.getHeight()) {
                            // Integer division truncates the short side: 100x30 gives 150*30/100 =
                            // 45.
                            int h = 150 * avatarBitmap.getHeight()
                                    / avatarBitmap.getWidth();
                            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap,
                                    150, h, true);
                        } else if (avatarBitmap.getWidth() < avatarBitmap.getHeight()) {
                            int w = 150 * avatarBitmap.getWidth()
                                    / avatarBitmap.getHeight();
                            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, w,
                                    150, true);
                        } else {
                            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, 150, 150, true);
                        }
                    }
                } else {

                    // When at least one side exceeds 150, the longer side is scaled to 150 and the
                    // other is kept in ratio. So 300x200 becomes 150x100, and a 400x400 square
                    // becomes 150x150.
                    if (avatarBitmap.getWidth() > avatarBitmap.getHeight()) {
                        int h = 150 * avatarBitmap.getHeight()
                                / avatarBitmap.getWidth();
                        avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap,
                                150, h, true);
                    } else if (avatarBitmap.getWidth() < avatarBitmap.getHeight()) {
                        if (avatarBitmap.getHeight() < 150) {
                            int h = 150 * avatarBitmap.getHeight()
                                    / avatarBitmap.getWidth();
                            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap,
                                    150, h, true);
                        } else {
                            // 200x400 gives w = 150*200/400 = 75, so the result is 75x150.
                            int w = 150 * avatarBitmap.getWidth()
                                    / avatarBitmap.getHeight();
                            avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, w,
                                    150, true);
                        }
                    } else {
                        avatarBitmap = Bitmap.createScaledBitmap(avatarBitmap, 150, 150, true);
                    }
                }
            }
            // Runs even when loadBitmap returned null, which leaves the avatar view with no image;
            // the title text is cleared in both cases.
            avatarView.setImageBitmap(avatarBitmap);
            titleView.setText("");
        } else {
            // When either the Uri or the path is missing, the path is resolved once more and
            // passed to deleteFile before the user is told the photo can't load.
            FileUtils.deleteFile(getActivity(), FileUtils.getPathFromUri(getActivity(), imageUri));
            ToastUtils.show(getActivity(), getString(R.string.cannot_load_photo));
        }
    }

    @Override
    protected void initViews(View view) {
        cancelButton = view.findViewById(R.id.btn_fragment_contact_addition__cancel);
        doneButton = view.findViewById(R.id.btn_fragment_contact_addition__done);
        firstNameField = view.findViewById(R.id.edt_fragment_contact_addition__first_name);
        phoneField = view.findViewById(R.id.edt_fragment_contact_addition__phone);
        avatarView = view.findViewById(R.id.civ_item_ltv_add__avatar);
        titleView = view.findViewById(R.id.txv_item_ltv_add__title);

        avatarView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

    }

    /**
     * Fails fast if the host activity does not implement ContactListener, rethrowing with the
     * activity's name in the message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ContactListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContactListener");
        }
    }


    /**
     * Identity comparison picks the tapped view among the three views wired in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Cancel saves nothing; it only reports the list type back.
            this.listener.onAdditionFinished(this.listType);
        } else if (v == doneButton) {
            // The entity is filled before validation, so it is simply dropped when a check fails.
            ContactEntity entity = new ContactEntity();
            entity.setPhoneNumber(phoneField.getText().toString());
            entity.setName(firstNameField.getText().toString());
            // The name is checked first, so with both fields empty only the name toast shows.
            // equalsIgnoreCase against "" is a plain emptiness test, and a string of spaces
            // passes.
            if (firstNameField.getText().toString()
                    .equalsIgnoreCase("")) {
                ToastUtils.show(getActivity(),
                        getString(R.string.cannot_add_name));
            } else if (phoneField.getText().toString()
                    .equalsIgnoreCase("")) {
                ToastUtils
                        .show(getActivity(),
                                getString(R.string.cannot_add_phone));
            } else {
                // The avatar is saved under the phone number text before the contact is added, and
                // the listener is told only after both calls return.
                ContactUtils.saveAvatar(getActivity(), avatarBitmap, phoneField
                        .getText().toString());
                CallUtils.addContact(getActivity(), entity);
                this.listener.onAdditionFinished(this.listType);
            }
        } else if (v == avatarView) {
            pickImage();
        }
    }

    /**
     * Without arguments both fields keep their defaults, an empty phone and list type 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialPhone = getArguments().getString(ARG_PHONE);
            listType = getArguments().getInt(ARG_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact_addition, container, false);
    }

    /**
     * Releases the reference to the host activity taken in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }


}
