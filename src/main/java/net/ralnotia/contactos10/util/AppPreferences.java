/*
 * Holds the app's flags, settings, own contact and favourites in one SharedPreferences file kept
 * in a static field. Every accessor reads or writes that field directly, so init must have run
 * before any other call. Writes use apply, which updates the in-memory values at once and saves to
 * disk in the background. Contacts are stored as JSON text through toJson and fromJson: the own
 * contact as one object under its key, the favourites as an array under another. Some methods are
 * plain aliases of others, such as getMyContact for getMyInfo and isIncomingCallEnabled for
 * isIncomingEnabled.
 */
package net.ralnotia.contactos10.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.ralnotia.contactos10.model.ContactEntity;

/**
 * The app's settings and flags, all in one preferences file that init opens once for the process.
 */
public class AppPreferences
{
	/**
	 * Name of the file on the device; a different name opens a different, empty file.
	 */
	private static final String PREFS_NAME = "contactos10";
	/**
	 * These strings are the stored keys; renaming one leaves the value under the old key unread
	 * and the getter falls back to its default.
	 */
	private static final String KEY_FIRST_LAUNCH = "first_launch";
	private static final String KEY_NEW_CONTACT_PENDING = "new_contact_pending";
	private static final String KEY_CALL_PENDING = "call_pending";
	private static final String KEY_RECENT_PENDING = "recent_pending";
	/**
	 * Holds one JSON object for the own contact.
	 */
	private static final String KEY_MY_INFO = "my_info";
	/**
	 * Holds one JSON array of favourite contacts.
	 */
	private static final String KEY_FAVORITES = "favorites";
	private static final String KEY_INCOMING_ENABLED = "incoming_enabled";
	private static final String KEY_OUTGOING_ENABLED = "outgoing_enabled";
	private static final String KEY_TOUCH_SOUND = "touch_sound";
	private static final String KEY_INCOMING_ACTIVE = "incoming_call_active";
	private static final String KEY_OUTGOING_ACTIVE = "outgoing_call_active";
	private static final String KEY_INCOMING_ANSWERED = "incoming_call_answered";
	private static final String KEY_OUTGOING_PENDING = "outgoing_call_pending";

	/**
	 * Null until init runs; every method below dereferences it, so a call before init throws
	 * NullPointerException.
	 */
	private static SharedPreferences preferences;

	/**
	 * ConfigApplication calls this first, so receivers and screens of the same process find the
	 * file open.
	 */
	public static void init (Context context)
	{
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean isFirstLaunch (Context context)
	{
		// Defaults to true, so a fresh install reads true until markLaunched stores false.
		return preferences.getBoolean(KEY_FIRST_LAUNCH, true);
	}

	public static void markLaunched (Context context)
	{
		preferences.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
	}

	public static void setNewContactPending (Context context, boolean pending)
	{
		preferences.edit().putBoolean(KEY_NEW_CONTACT_PENDING, pending).apply();
	}

	public static boolean isNewContactPending (Context context)
	{
		return preferences.getBoolean(KEY_NEW_CONTACT_PENDING, false);
	}

	public static void setCallPending (Context context, boolean pending)
	{
		preferences.edit().putBoolean(KEY_CALL_PENDING, pending).apply();
	}

	public static boolean isCallPending (Context context)
	{
		return preferences.getBoolean(KEY_CALL_PENDING, false);
	}

	public static void setRecentPending (Context context, boolean pending)
	{
		preferences.edit().putBoolean(KEY_RECENT_PENDING, pending).apply();
	}

	/**
	 * The own contact; the same stored value as getMyInfo.
	 */
	public static ContactEntity getMyContact (Context context)
	{
		return getMyInfo(context);
	}

	public static void setMyContact (Context context, ContactEntity contact)
	{
		saveMyInfo(context, contact);
	}

	/**
	 * Null when no own contact is stored yet.
	 */
	public static ContactEntity getMyInfo (Context context)
	{
		String json = preferences.getString(KEY_MY_INFO, null);
		// No stored value and unparsable text both end in null, so callers cannot tell them apart.
		if (json == null)
			return null;
		try
		{
			return fromJson(new JSONObject(json));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static void saveMyInfo (Context context, ContactEntity contact)
	{
		try
		{
			// If toJson throws, nothing is written and the previous own contact stays stored.
			preferences.edit().putString(KEY_MY_INFO, toJson(contact).toString()).apply();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * False when a favourite with the same phone number is already stored.
	 */
	public static boolean addFavorite (Context context, ContactEntity contact)
	{
		// Reads the whole list, checks it, then rewrites the whole array, so each add costs one
		// full load and one full save.
		List<ContactEntity> favorites = loadContacts(context);
		for (ContactEntity favorite : favorites)
		{
			// Exact string match: "0123 456" and "0123456" count as different favourites. The new
			// contact's number must not be null, since equals is called on it.
			if (contact.getPhoneNumber().equals(favorite.getPhoneNumber()))
				return false;
		}
		// Appended at the end, which keeps the list in the order of adding.
		favorites.add(contact);
		try
		{
			JSONArray array = new JSONArray();
			for (ContactEntity favorite : favorites)
				array.put(toJson(favorite));
			preferences.edit().putString(KEY_FAVORITES, array.toString()).apply();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// On failure nothing is written, so the stored list is unchanged.
			return false;
		}
		return true;
	}

	/**
	 * The stored favourites, in the order they were added; empty when there are none.
	 */
	public static List<ContactEntity> loadContacts (Context context)
	{
		List<ContactEntity> favorites = new ArrayList<>();
		String json = preferences.getString(KEY_FAVORITES, null);
		if (json == null)
			return favorites;
		try
		{
			JSONArray array = new JSONArray(json);
			// A bad element stops the loop but keeps what came before it: with a broken element at
			// index 2, elements 0 and 1 are returned.
			for (int i = 0; i < array.length(); i++)
				favorites.add(fromJson(array.getJSONObject(i)));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return favorites;
	}

	// The call screens are on until the user switches them off in settings.
	public static void setIncomingEnabled (Context context, boolean enabled)
	{
		preferences.edit().putBoolean(KEY_INCOMING_ENABLED, enabled).apply();
	}

	public static boolean isIncomingEnabled (Context context)
	{
		// Defaults to true, matching the outgoing and touch-sound settings.
		return preferences.getBoolean(KEY_INCOMING_ENABLED, true);
	}

	public static boolean isIncomingCallEnabled (Context context)
	{
		return isIncomingEnabled(context);
	}

	public static void setOutgoingEnabled (Context context, boolean enabled)
	{
		preferences.edit().putBoolean(KEY_OUTGOING_ENABLED, enabled).apply();
	}

	public static boolean isOutgoingEnabled (Context context)
	{
		return preferences.getBoolean(KEY_OUTGOING_ENABLED, true);
	}

	public static boolean isOutgoingCallEnabled (Context context)
	{
		return isOutgoingEnabled(context);
	}

	public static void setTouchSoundEnabled (Context context, boolean enabled)
	{
		preferences.edit().putBoolean(KEY_TOUCH_SOUND, enabled).apply();
	}

	public static boolean isTouchSoundEnabled (Context context)
	{
		return preferences.getBoolean(KEY_TOUCH_SOUND, true);
	}

	/**
	 * Set by BatGoiDen on a ringing broadcast, so the call-state task acts only on a call that
	 * rang here.
	 */
	public static void setIncomingCallActive (Context context, boolean active)
	{
		preferences.edit().putBoolean(KEY_INCOMING_ACTIVE, active).apply();
	}

	public static boolean canShowIncomingCall (Context context)
	{
		// Defaults to false, so nothing shows until setIncomingCallActive stores true.
		return preferences.getBoolean(KEY_INCOMING_ACTIVE, false);
	}

	public static void setOutgoingCallActive (Context context, boolean active)
	{
		preferences.edit().putBoolean(KEY_OUTGOING_ACTIVE, active).apply();
	}

	public static boolean canShowOutgoingCall (Context context)
	{
		return preferences.getBoolean(KEY_OUTGOING_ACTIVE, false);
	}

	public static void setIncomingCallAnswered (Context context, boolean answered)
	{
		preferences.edit().putBoolean(KEY_INCOMING_ANSWERED, answered).apply();
	}

	// Nothing in the app sets this key, so it reads false.
	public static boolean isOutgoingCallPending (Context context)
	{
		return preferences.getBoolean(KEY_OUTGOING_PENDING, false);
	}

	public static void putString (Context context, String key, String value)
	{
		// Shares the file with the fixed keys above, so a key equal to one of them overwrites that
		// value.
		preferences.edit().putString(key, value).apply();
	}

	public static String getString (Context context, String key)
	{
		// Null when the key was never written.
		return preferences.getString(key, null);
	}

	// A null field is left out of the object and reads back as null.
	private static JSONObject toJson (ContactEntity contact) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("contactId", contact.getContactId());
		json.put("name", contact.getName());
		json.put("phoneNumber", contact.getPhoneNumber());
		json.put("typePhone", contact.getTypePhone());
		json.put("avatarPath", contact.getAvatarPath());
		// Stored as a JSON boolean; fromJson reads it back with optBoolean.
		json.put("myInfo", contact.isMyInfo());
		return json;
	}

	private static ContactEntity fromJson (JSONObject json)
	{
		ContactEntity contact = new ContactEntity();
		contact.setContactId(json.optString("contactId", null));
		contact.setName(json.optString("name", null));
		contact.setPhoneNumber(json.optString("phoneNumber", null));
		contact.setTypePhone(json.optString("typePhone", null));
		contact.setAvatarPath(json.optString("avatarPath", null));
		// optBoolean gives false when the key is missing or not a boolean.
		contact.setMyInfo(json.optBoolean("myInfo"));
		return contact;
	}
}
