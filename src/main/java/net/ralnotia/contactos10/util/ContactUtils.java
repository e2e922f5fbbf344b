package net.ralnotia.contactos10.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.ralnotia.contactos10.common.AppPaths;
import net.ralnotia.contactos10.model.BaseContactEntity;

public class ContactUtils
{
	/**
	 * Writes appDir + "icontact_" + phone + ".png", the name CallLogContactHelper reads back.
	 * False when nothing was written, a null bitmap included.
	 */
	public static boolean saveAvatar (Context context, Bitmap bitmap, String phone)
	{
		if (bitmap == null)
			return false;
		new File(AppPaths.appDir).mkdirs();
		try (FileOutputStream out = new FileOutputStream(AppPaths.appDir + "icontact_" + phone + ".png"))
		{
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Digits with the dialable extras + * # ( ) - and spaces; at least one digit.
	 */
	public static boolean isPhoneValid (String phone)
	{
		return phone.matches("[+*#()\\- ]*[0-9][0-9+*#()\\- ]*");
	}

	/**
	 * Writes the entry's name and number to its contact's data rows. False for an entry without a
	 * contact id, or when no row was updated.
	 */
	public static boolean updateContact (Context context, BaseContactEntity contact)
	{
		if (contact.getContactId() == null)
			return false;
		ContentResolver resolver = context.getContentResolver();
		String where = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?";

		ContentValues name = new ContentValues();
		name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName());
		int rows = resolver.update(ContactsContract.Data.CONTENT_URI, name, where,
			new String[] { contact.getContactId(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });

		ContentValues number = new ContentValues();
		number.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getPhoneNumber());
		rows += resolver.update(ContactsContract.Data.CONTENT_URI, number, where,
			new String[] { contact.getContactId(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE });

		return rows > 0;
	}

	/**
	 * Finds the contact by number, then by name among the matches, and deletes its raw contacts.
	 * True when a row was deleted.
	 */
	public static boolean deleteContact (Context context, String phone, String name)
	{
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		Cursor cursor = resolver.query(uri, new String[] { ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
			return false;
		String contactId = null;
		try
		{
			while (cursor.moveToNext())
			{
				if (TextUtils.equals(cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)), name))
				{
					contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
					break;
				}
			}
		}
		finally
		{
			cursor.close();
		}
		if (contactId == null)
			return false;
		int rows = resolver.delete(ContactsContract.RawContacts.CONTENT_URI, ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] { contactId });
		return rows > 0;
	}
}
