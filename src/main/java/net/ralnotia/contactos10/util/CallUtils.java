package net.ralnotia.contactos10.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;

import java.util.ArrayList;

import net.ralnotia.contactos10.model.ContactEntity;

public class CallUtils
{
	public static void call (Context context, String phone)
	{
		// fromParts keeps "#" in the number; parsed, it would start the URI's fragment.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phone, null));
		context.startActivity(intent);
	}

	/**
	 * One batch of three inserts: the raw contact, then its name and its mobile number, which
	 * point back at the raw contact's row (result 0).
	 */
	public static void addContact (Context context, ContactEntity contact)
	{
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
			.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
			.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
			.build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
			.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
			.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
			.build());
		operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
			.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
			.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
			.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhoneNumber())
			.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
			.build());
		try
		{
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		}
		catch (RemoteException | OperationApplicationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * TelecomManager.showInCallScreen exists from API 23; older devices are left on their own
	 * call screen.
	 */
	public static void showCallUi (Context context)
	{
		if (DeviceInfo.isApiAtLeast(Build.VERSION_CODES.M))
		{
			TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			telecomManager.showInCallScreen(false);
		}
	}
}
