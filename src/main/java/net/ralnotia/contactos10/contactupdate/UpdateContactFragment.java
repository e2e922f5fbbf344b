/*
 * Screen for editing one contact's name, phone and avatar, or for deleting it. newInstance puts
 * the contact and a mode into the arguments and onCreate reads them; initViews binds the views and
 * listeners and loadData fills them, so loadData needs the views bound first. The avatar comes
 * from a stored path, a background loader or a gallery pick, and pickedBitmap and loadedBitmap
 * record which source the helper classes in this package should read. Done writes the inputs into
 * the contact, updates the AppCache list chosen by mode, and hands the avatar save to
 * SaveContactTask; cancel, a finished save and a delete all report to the host through
 * ContactEditListener.
 */
package net.ralnotia.contactos10.contactupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.base.BaseFragment;
import net.ralnotia.contactos10.common.AppCache;
import net.ralnotia.contactos10.common.AppPaths;
import net.ralnotia.contactos10.helper.CallLogContactHelper;
import net.ralnotia.contactos10.model.BaseContactEntity;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.BitmapUtils;
import net.ralnotia.contactos10.util.ContactUtils;
import net.ralnotia.contactos10.util.FileUtils;
import net.ralnotia.contactos10.util.ToastUtils;
import net.ralnotia.contactos10.viewa.widgets.TextviewNormalIP;

public class UpdateContactFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shows the name's initial when there is no avatar and is cleared when one is shown.
     */
    TextviewNormalIP titleView;
    CircleImageView avatarImage;
    EditText firstNameInput;
    /**
     * Contact being edited, read from the arguments; DeleteContactListener sets it to null after a
     * cached delete.
     */
    BaseContactEntity contact;
    /**
     * Full-size gallery pick, kept before display scaling; SaveContactTask writes it through
     * ContactUtils.saveAvatar.
     */
    Bitmap pickedBitmap = null;
    /**
     * Full-size bitmap read from a stored path; FirstNameWatcher leaves the title alone while it
     * is set.
     */
    Bitmap loadedBitmap = null;
    /**
     * Progress wheel built in loadData and dismissed by SaveContactTask or by a failed check in
     * onClick.
     */
    Dialog progressDialog;
    /**
     * Path of the picked or my-info avatar; it is applied to the contact on save only when
     * AppCache.sortOrder is 0.
     */
    private String avatarPath;
    private FrameLayout titleLayout;
    private Button cancelButton;
    private Button doneButton;
    private Button deleteButton;
    /**
     * 2 selects AppCache.contacts and ContactEntity, 1 selects AppCache.recents and RecentEntity;
     * any other value skips the cache updates.
     */
    int mode;
    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    ContactEditListener listener;
    private EditText phoneInput;

    /**
     * The keys param1 and param2 must match the ones read in onCreate.
     */
    public static UpdateContactFragment newInstance(BaseContactEntity contact, int mode) {
        UpdateContactFragment fragment = new UpdateContactFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", contact);
        args.putInt("param2", mode);
        fragment.setArguments(args);
        return fragment;
    }

    final void pickPhotoFromGallery() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started on the activity, so the result with request code 4 goes to the activity's
        // onActivityResult, not to this fragment.
        getActivity().startActivityForResult(pickPhoto, 4);
    }

    final void removeAvatar() {
        // Clearing both bitmaps lets FirstNameWatcher write initials again and makes
        // SaveContactTask fall back to the phone check for contacts other than my-info.
        avatarPath = null;
        if (this.firstNameInput.getText().length() > 0) {
            titleView.setText(this.firstNameInput.getText().toString().substring(0, 1).toUpperCase());
        }
        avatarImage.setImageDrawable(null);
        pickedBitmap = null;
        loadedBitmap = null;
    }

    @Override
    protected void loadData() {
        // Makes an iContact folder at the external storage root.
        FileUtils.createDirectory(Environment.getExternalStorageDirectory().getPath(), "iContact");
        progressDialog = new Dialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_wheel);
        // Outside taps don't close the wheel; it is dismissed by the save result or by a failed
        // check.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The my-info contact loads off the UI thread and keeps its path in avatarPath; other
        // contacts load synchronously and only set loadedBitmap.
        if (this.contact.isMyInfo()) {
            if (this.contact.getAvatarPath() != null) {
                this.avatarPath = this.contact.getAvatarPath();
                new FragmentAvatarLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // An empty path counts as none, and the avatar is then looked up through
            // CallLogContactHelper by phone number.
            if (contact.getAvatarPath() != null && !this.contact.getAvatarPath().equals("")) {
                loadAvatarFromPath(this.contact.getAvatarPath());
            } else {
                ContactEntity entity = CallLogContactHelper.findContactByNumber(getActivity(), contact.getPhoneNumber());
                if (entity != null && entity.getAvatarPath() != null) {
                    loadAvatarFromPath(entity.getAvatarPath());
                }
            }
        }

        if (this.contact != null) {
            // Set after the avatar is loaded because setText fires FirstNameWatcher, which writes
            // the initial only while loadedBitmap is null, so a shown avatar keeps its title
            // empty.
            this.firstNameInput.setText(this.contact.getName());
            this.phoneInput.setText(this.contact.getPhoneNumber());
        }
    }

    /**
     * A path that can't be resolved is null, so an earlier pick is not shown as this one.
     */
    public void loadPhotoFromUri(Uri selectedImageUri) {
        try {
            // If this throws, avatarPath keeps whatever it held before this call.
            this.avatarPath = FileUtils.getPathFromUri(getActivity(), selectedImageUri);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Both a resolved path and the Uri are needed; otherwise the file at the resolved path is
        // deleted and a toast says the photo can't load.
        if (avatarPath != null && selectedImageUri != null) {
            // pickedBitmap keeps the full image for saving, while only the local copy below is
            // scaled for display.
            pickedBitmap = BitmapUtils.loadBitmap(getActivity(), this.avatarPath, null);
            Bitmap photo = pickedBitmap;
            if (photo != null) {
                // Longer side goes to 150 and the other is scaled by integer division: 400x300
                // shows as 150x112, 90x120 as 112x150 and 200x200 as 150x150. 150x120 stays as is
                // because neither branch matches.
                if (photo.getWidth() > 150 || photo.getHeight() > 150) {
                    if (photo.getWidth() > photo.getHeight()) {
                        photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                    } else if (photo.getWidth() < photo.getHeight()) {
                        if (photo.getHeight() < 150) {
                            photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                        } else {
                            photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                        }
                    } else {
                        photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                    }
                } else if (photo.getWidth() < 150 && photo.getHeight() < 150) {
                    if (photo.getWidth() > photo.getHeight()) {
                        photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                    } else if (photo.getWidth() < photo.getHeight()) {
                        photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                    } else {
                        photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                    }
                }

            }
            this.avatarImage.setImageBitmap(photo);
            // The initial is hidden while a photo is shown.
            this.titleView.setText("");
        } else {
            FileUtils.deleteFile(getActivity(), FileUtils.getPathFromUri(getActivity(), selectedImageUri));
            ToastUtils.show(getActivity(), getString(R.string.cannot_load_photo));
        }

    }

    @Override
    protected void initViews(View view) {
        cancelButton = view.findViewById(R.id.btn_fragment_update_contact__cancel);
        doneButton = view.findViewById(R.id.btn_fragment_update_contact__done);
        titleView = view.findViewById(R.id.txv_item_update_contact__title);
        firstNameInput = view.findViewById(R.id.edt_fragment_update_contact__first_name);
        phoneInput = view.findViewById(R.id.edt_fragment_update_contact__phone);
        deleteButton = view.findViewById(R.id.btn_fragment_update_delete);
        // This fragment's onClick tells the three buttons apart by reference.
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        titleLayout = view.findViewById(R.id.frl_fragment_update__title);
        avatarImage = view.findViewById(R.id.civ_item_update_contact__avatar);
        this.firstNameInput.addTextChangedListener(new FirstNameWatcher(this));
        // Tapping the title area opens the avatar action sheet.
        titleLayout.setOnClickListener(new AvatarClickListener(this));
    }

    public void loadAvatarFromPath(String avatarPath) {
        // Decodes on the calling thread; loadedBitmap keeps the full-size image and only the local
        // copy is scaled.
        loadedBitmap = BitmapUtils.loadBitmap(getActivity(), avatarPath, null);
        Bitmap photo = loadedBitmap;
        if (photo != null) {
            // Same fit to 150 as in loadPhotoFromUri: 300x900 becomes 50x150 and 30x20 becomes
            // 150x100.
            if (photo.getWidth() > 150 || photo.getHeight() > 150) {
                if (photo.getWidth() > photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                } else if (photo.getWidth() < photo.getHeight()) {
                    if (photo.getHeight() < 150) {
                        photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                    } else {
                        photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                    }
                } else {
                    photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                }
            } else if (photo.getWidth() < 150 && photo.getHeight() < 150) {
                if (photo.getWidth() > photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, 150, photo.getHeight() * 150 / photo.getWidth(), true);
                } else if (photo.getWidth() < photo.getHeight()) {
                    photo = Bitmap.createScaledBitmap(photo, photo.getWidth() * 150 / photo.getHeight(), 150, true);
                } else {
                    photo = Bitmap.createScaledBitmap(photo, 150, 150, true);
                }
            }
        }
        avatarImage.setImageBitmap(photo);
        titleView.setText("");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ContactEditListener; a failed cast is rethrown with
            // the activity named.
            listener = (ContactEditListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContactEditListener");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            // Cancel reports the contact unchanged, since the inputs are only copied into it on
            // done.
            listener.onContactEdited(contact, mode);
        } else if (v == doneButton) {
            if (firstNameInput.getText().toString().length() == 0) {
                ToastUtils.show(getActivity(), getString(R.string.cannot_add_name));
                return;
            }
            progressDialog.show();

            // The inputs are written into the contact before the phone check, so a rejected empty
            // phone still leaves the new name and the empty phone on the object.
            contact.setName(firstNameInput.getText().toString());
            contact.setPhoneNumber(phoneInput.getText().toString());
            if (firstNameInput.getText().toString().equalsIgnoreCase("")) {
                ToastUtils.show(getActivity(), getString(R.string.cannot_add_name));
                progressDialog.dismiss();
                return;
            }
            if (phoneInput.getText().toString().equalsIgnoreCase("")) {
                ToastUtils.show(getActivity(), getString(R.string.cannot_add_phone));
                progressDialog.dismiss();
                return;
            }
            // The non-short-circuit | makes updateContact run even when sortOrder is 0. The save
            // goes ahead if either condition holds.
            if (AppCache.sortOrder == 0 | ContactUtils.updateContact(getActivity(), contact)) {
                // With a cached position, the edited object replaces the list entry at sortOrder -
                // 1; with 0, the avatar path is applied to it instead.
                if (mode == 2) {
                    if (contact instanceof ContactEntity) {
                        ContactEntity entity = (ContactEntity) contact;
                        if (AppCache.sortOrder > 0) {
                            // The list now holds this same object, so the path set further down
                            // shows in the cache too.
                            AppCache.contacts.set(AppCache.sortOrder - 1, entity);
                        } else {
                            if (this.avatarPath != null) {
                                entity.setAvatarPath(this.avatarPath);
                                // entity and contact are one object, so both lines set the same
                                // field.
                                contact.setAvatarPath(this.avatarPath);
                            }
                            if (contact.isMyInfo() == true) {
                                // saveMyInfo runs before the avatar path is overwritten below.
                                AppPreferences.saveMyInfo(getActivity(), entity);
                            }
                        }
                    }
                } else if (mode == 1) {
                    if (contact instanceof RecentEntity) {
                        RecentEntity entity = (RecentEntity) contact;
                        if (AppCache.sortOrder > 0) {
                            AppCache.recents.set(AppCache.sortOrder - 1, entity);

                        } else {

                            if (this.avatarPath != null) {
                                entity.setAvatarPath(this.avatarPath);
                                contact.setAvatarPath(this.avatarPath);
                            }
                        }
                    }

                }
                String phoneNumber = this.phoneInput.getText().toString();
                // The avatar path is always rebuilt from the phone input, replacing any path set
                // above; for example, 5550100 gives appDir + icontact_5550100.png.
                String pathAvatar = AppPaths.appDir + "icontact_" + phoneNumber + ".png";
                contact.setAvatarPath(pathAvatar);
                // The dialog stays up until SaveContactTask reports, and the task gets the phone
                // number as read on this click.
                new SaveContactTask(this,phoneNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                ToastUtils.show(getActivity(), getString(R.string.error));
                progressDialog.dismiss();
            }

        } else if (v == deleteButton) {
            // Deletion happens only on Yes, through DeleteContactListener; No just closes the
            // dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("Note");
            alertDialog.setMessage("Do you want delete this contact!");
            alertDialog.setNegativeButton("No", null);
            alertDialog.setPositiveButton("Yes", new DeleteContactListener(this));
            alertDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, contact stays null and mode stays 0.
        if (getArguments() != null) {
            contact = getArguments().getParcelable("param1");
            mode = getArguments().getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragmen_update_danhba, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // SaveContactTask checks isAdded before it uses the listener.
        listener = null;
    }

}
