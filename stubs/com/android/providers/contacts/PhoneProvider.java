// Stand-in for the phone's contacts provider (authority com.android.contacts) and call-log provider
// (authority call_log), which Robolectric does not have: one SQLite database serving the URIs and
// columns this app and its tests use. A contact is one raw contact, so its contact id is its raw id.
// Register it for both authorities at once:
// Robolectric.setupContentProvider(PhoneProvider.class, "com.android.contacts;call_log").
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Serves contact and call-log queries, inserts, updates and deletes from one SQLite file, sending
 * each matched URI to a table or view; unlike the platform provider it never notifies observers of
 * changes and does no contact aggregation.
 */
public class PhoneProvider extends ContentProvider {

    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int PHONE_LOOKUP = 4;
    private static final int CONTACT = 5;
    private static final int CONTACT_LOOKUP = 6;
    private static final int CALLS = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        // An empty number leaves no last segment; it matches no contact.
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", CONTACT_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*/#", CONTACT_LOOKUP);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                return db.query("raw_contacts", projection, selection, selectionArgs, null, null, sortOrder);
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("view_phones", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                // Numbers match on their digits only, so "0912 345-678" finds "0912345678".
                return db.query("view_phone_lookup", projection, ContactsContract.PhoneLookup.NORMALIZED_NUMBER + " = ?",
                        new String[]{uri.getPathSegments().size() > 1 ? digits(uri.getLastPathSegment()) : "-"}, null, null, sortOrder);
            case CALLS:
                return db.query("calls", projection, selection, selectionArgs, null, null, sortOrder,
                        uri.getQueryParameter(CallLog.Calls.LIMIT_PARAM_KEY));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                id = db.insert("raw_contacts", ContactsContract.RawContacts.ACCOUNT_TYPE, row);
                ContentValues contactId = new ContentValues();
                contactId.put(ContactsContract.RawContacts.CONTACT_ID, id);
                db.update("raw_contacts", contactId, "_id = ?", new String[]{String.valueOf(id)});
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            case PHONES:
                row.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                // fall through: a phone row is a data row
            case DATA:
                row.put(ContactsContract.Data.CONTACT_ID, row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
                putDigits(row);
                id = db.insert("data", null, row);
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            case CALLS:
                id = db.insert("calls", null, row);
                return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only data rows can be updated here; the platform provider also accepts updates on raw
        // contact and other URIs, which throw here.
        if (MATCHER.match(uri) != DATA) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues row = new ContentValues(values);
        putDigits(row);
        return helper.getWritableDatabase().update("data", row, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                count = db.delete("raw_contacts", selection, selectionArgs);
                break;
            case CONTACT:
                count = db.delete("raw_contacts", "_id = ?", new String[]{uri.getLastPathSegment()});
                break;
            case CONTACT_LOOKUP:
                // The lookup key is the contact id here.
                count = db.delete("raw_contacts", "_id = ?", new String[]{uri.getPathSegments().get(2)});
                break;
            case DATA:
                return db.delete("data", selection, selectionArgs);
            case CALLS:
                return db.delete("calls", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A deleted contact takes its name and phone rows with it.
        db.delete("data", "raw_contact_id NOT IN (SELECT _id FROM raw_contacts)", null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any URI, unlike the platform provider, which returns the item or
        // directory type of each URI it serves.
        return null;
    }

    // Keeps a number's digits in data4, where the real provider keeps the normalized number, for
    // phone_lookup. Name rows get it too; only phone rows are looked up.
    private static void putDigits(ContentValues row) {
        String number = row.getAsString(Phone.NUMBER);
        if (number != null) {
            row.put(Phone.NORMALIZED_NUMBER, digits(number));
        }
    }

    private static String digits(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "phone_provider.db", null, 1);
        }

        // Column names are those of ContactsContract and CallLog.Calls, so callers' projections,
        // selections and sort orders apply as written. Data columns have no type, like the real ones.
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                    + " account_type TEXT, account_name TEXT)");
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                    + " contact_id INTEGER, mimetype TEXT, data1, data2, data3, data4)");
            // Visibility and has-phone-number are fixed at 1 and both photo URIs at null, where
            // the platform provider works them out for each contact.
            db.execSQL("CREATE VIEW view_phones AS SELECT p._id AS _id, p.contact_id AS contact_id,"
                    + " p.raw_contact_id AS raw_contact_id, p.mimetype AS mimetype, n.data1 AS display_name,"
                    + " n.data1 AS sort_key, p.data1 AS data1, p.data2 AS data2, p.data3 AS data3, p.data4 AS data4,"
                    + " 1 AS in_visible_group, 1 AS has_phone_number, NULL AS photo_uri, NULL AS photo_thumb_uri"
                    + " FROM data p LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id"
                    + " AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'"
                    + " WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
            db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, contact_id AS lookup,"
                    + " display_name, data1 AS number, data2 AS type, data3 AS label, data4 AS normalized_number,"
                    + " photo_uri, photo_thumb_uri FROM view_phones");
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, type INTEGER,"
                    + " date INTEGER, duration INTEGER, name TEXT, numbertype INTEGER, numberlabel TEXT,"
                    + " new INTEGER, is_read INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
