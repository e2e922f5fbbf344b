/*
 * Reads and edits the device call log and contacts through the ContentResolver and turns rows into
 * app model objects. loadRecents pages through the call log newest first and normalizes numbers
 * starting with "+". It groups calls of one number, type and day into one RecentEntity via
 * findCallIndex, and fills each new entry with contact details through fillContactInfo.
 * queryPhoneContacts builds one ContactEntity per contact and sorts them with
 * ContactNameComparator, findContactByNumber resolves a single number, and deleteFromCallLog
 * removes a number's call-log rows. All methods are static and keep no state; avatar paths are
 * composed from AppPaths.appDir and the phone number.
 */
package net.ralnotia.contactos10.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import net.ralnotia.contactos10.R;
import net.ralnotia.contactos10.common.AppPaths;
import net.ralnotia.contactos10.util.AppPreferences;
import net.ralnotia.contactos10.util.FileUtils;
import net.ralnotia.contactos10.model.ContactEntity;
import net.ralnotia.contactos10.model.RecentEntity;
import net.ralnotia.contactos10.model.TimeCallEntity;

public class CallLogContactHelper {

    /**
     * Deletes the number's call-log rows one by one by _ID, matching the stored NUMBER text
     * exactly. Returns 1 when each delete removes a row or nothing matched. Returns -1 as soon as
     * one delete removes no row or an exception is caught; rows deleted before that stay deleted.
     */
    public static int deleteFromCallLog(Context context, String phoneNumber) {
        int responseCode = -1;
        Cursor cursor = null;
        try {
            String where = CallLog.Calls.NUMBER + " = ? ";
            String selectArgs[] = { phoneNumber };

            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, where, selectArgs, CallLog.Calls.DATE + " ASC" );

            if( cursor.moveToFirst() ){
                do {
                    int id = cursor.getInt( cursor.getColumnIndex( CallLog.Calls._ID ) );
                    int rows = context.getContentResolver().delete( CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ? ", new String[]  { String.valueOf( id ) } );
                    if(rows <= 0) return responseCode;
                }while( cursor.moveToNext() );
            }

            responseCode = 1;
        } catch (Exception e) {
            Log.v("deleteNumber", "Exception, unable to remove # from call log: " + e.toString());
        } finally {
            // Runs on every exit after the query, including the early return inside the loop, so
            // the cursor is released.
            if (cursor != null) cursor.close();
        }

        return responseCode;
    }


    /**
     * Finds the first entry whose number equals phoneNumber and whose first recorded call has the
     * same type and calendar day, and returns its index, or -1 if none matches. The day is checked
     * as day-of-year plus year, so day 365 of one year and day 365 of the next differ. Each
     * entry's call list must hold at least one call, since get(0) is read for every entry.
     */
    public static int findCallIndex(String phoneNumber, int callLogType, List<RecentEntity> list, Calendar calendarCallDate){
        int index = 0;
        boolean isSameDay = false;
        boolean isSameYear = false;
        for(RecentEntity entity : list){
            isSameDay = (calendarCallDate.get(Calendar.DAY_OF_YEAR) == entity.getListTimeCall().get(0).getCalendarCall().get(Calendar.DAY_OF_YEAR));
            isSameYear = (calendarCallDate.get(Calendar.YEAR) == entity.getListTimeCall().get(0).getCalendarCall().get(Calendar.YEAR));

            if(phoneNumber.equals(entity.getPhoneNumber())
                    && callLogType == entity.getListTimeCall().get(0).getCallType()
                    && isSameDay && isSameYear){
                return index;
            }

            index++;
        }

        return -1;
    }


    /**
     * Reads one row per phone number from the phone data table, limited to visible contacts that
     * have a number and a display name. Only the first row seen for each contact ID is kept, so a
     * contact with several numbers yields one entry holding whichever number comes first. Returns
     * an empty list if the query gives no cursor.
     */
    public static List<ContactEntity> queryPhoneContacts(Context context) {
        List<ContactEntity> contacts = new ArrayList<ContactEntity>();
        ContentResolver cr = context.getContentResolver();
        String[] PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.PHOTO_URI

        };

        Cursor contactsCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1 and " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1 and " + ContactsContract.Contacts.DISPLAY_NAME + " IS NOT NULL", null, ContactsContract.Contacts.SORT_KEY_PRIMARY );

        if (contactsCursor != null) {
            try {
                if (contactsCursor.getCount() > 0) {
                    // The row's ID is added only after its entity is built, so a row that throws
                    // is skipped without blocking a later row of the same contact.
                    HashSet addedContactIds = new HashSet();
                    while (contactsCursor.moveToNext()) {
                        try {
                            String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                            if (!addedContactIds.contains(contactId)) {
                                String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                                String phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                ContactEntity contact = new ContactEntity();
                                contact.setContactId(contactId);
                                contact.setName(name);
                                contact.setPhoneNumber(phoneNumber);

                                // The avatar path is composed from the number text alone, without
                                // checking that such a file exists.
                                String urlImg = AppPaths.appDir + "icontact_" + phoneNumber + ".png";
                                contact.setAvatarPath(urlImg);

                                contacts.add(contact);

                                addedContactIds.add(contactId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Re-sorts by first letter; since Collections.sort is stable, contacts with equal
                // first letters keep the SORT_KEY_PRIMARY order of the query.
                Collections.sort(contacts, new ContactNameComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }

            contactsCursor.close();

        }
        return contacts;
    }



    /**
     * Returns call-log rows from position from to position to, counted from 1 newest first and
     * both inclusive, grouped by number, call type and day. E.g. from 21, to 40 skips 20 rows and
     * reads up to 20, giving at most 20 entries, fewer when calls merge. Grouping only spans rows
     * read in this call, so one day's calls of a number can fall into entries on two pages.
     */
    public static List<RecentEntity> loadRecents(Context context, int from, int to) {
        List<RecentEntity> listRecents = new ArrayList<>();

        Cursor callCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
        if (callCursor != null) {
            try {
                int numberColumn      = callCursor.getColumnIndex( CallLog.Calls.NUMBER );
                int typeColumn         = callCursor.getColumnIndex( CallLog.Calls.TYPE );
                int dateColumn         = callCursor.getColumnIndex( CallLog.Calls.DATE );
                int durationColumn     = callCursor.getColumnIndex( CallLog.Calls.DURATION );
                int nameColumn     = callCursor.getColumnIndex( CallLog.Calls.CACHED_NAME );

                if (callCursor.moveToFirst()) {
                    // The cursor already sits on row 1 after moveToFirst, so from - 1 steps reach
                    // row from. Stepping past the end leaves isAfterLast true, and the loop below
                    // reads nothing.
                    for (int i = 1; i < from; i++) {
                        callCursor.moveToNext();
                    }

                    while (!callCursor.isAfterLast() && from <= to) {
                        String phoneNumber      = callCursor.getString(numberColumn);
                        // Drops "+" and the country code, then prefixes "0": "+441234567" becomes
                        // "01234567". Country codes are prefix-free: 1 and 7 have one digit, those
                        // matched below two, the rest three. A number shorter than its code throws
                        // and ends the scan.
                        if(phoneNumber.startsWith("+")){
                            int codeLength = phoneNumber.matches("\\+[17].*") ? 1
                                    : phoneNumber.matches("\\+(2[07]|3[0-469]|4[013-9]|5[1-8]|6[0-6]|8[1246]|9[0-58]).*") ? 2 : 3;
                            phoneNumber = "0" + phoneNumber.substring(1 + codeLength, phoneNumber.length());
                        }

                        String callTypeCode     = callCursor.getString( typeColumn );
                        String callDate         = callCursor.getString( dateColumn );
                        Date callDayTime = new Date(Long.valueOf(callDate));
                        Calendar calendarCallDate = Calendar.getInstance();
                        // DATE holds epoch milliseconds; the same value feeds the Date, the
                        // Calendar used for day grouping, and the raw callDate string.
                        calendarCallDate.setTimeInMillis(Long.valueOf(callDate));
                        String callDuration     = callCursor.getString( durationColumn );
                        String cachedName = callCursor.getString(nameColumn);

                        int callType = Integer.parseInt(callTypeCode);

                        // Calls of the same number, type and day are grouped into one entry.
                        int index = findCallIndex(phoneNumber, callType, listRecents, calendarCallDate);
                        // Rows arrive newest first, so appending keeps each entry's first call its
                        // newest, and that call's type and day are what findCallIndex compares.
                        if(index >= 0){
                            TimeCallEntity timeCallEntity = new TimeCallEntity();
                            timeCallEntity.setCallDate(callDate);
                            timeCallEntity.setCallDayTime(callDayTime);
                            timeCallEntity.setCallDuration(callDuration);
                            timeCallEntity.setCallType(callType);
                            timeCallEntity.setCalendarCall(calendarCallDate);
                            listRecents.get(index).getListTimeCall().add(timeCallEntity);

                        }else{
                            RecentEntity recentEntity = new RecentEntity();
                            recentEntity.setPhoneNumber(phoneNumber);

                            // The cached name is kept only when non-empty, and fillContactInfo
                            // below overwrites it when the number matches a contact.
                            if(cachedName != null){
                                if(!cachedName.equalsIgnoreCase("")){
                                    recentEntity.setName(cachedName);
                                }
                            }

                            TimeCallEntity timeCallEntity = new TimeCallEntity();
                            timeCallEntity.setCallType(callType);
                            timeCallEntity.setCallDate(callDate);
                            timeCallEntity.setCallDayTime(callDayTime);
                            timeCallEntity.setCallDuration(callDuration);
                            timeCallEntity.setCalendarCall(calendarCallDate);
                            recentEntity.getListTimeCall().add(timeCallEntity);

                            // Contact lookup runs once per new entry, not for calls merged into
                            // it, and is given the normalized number.
                            fillContactInfo(context, recentEntity);

                            listRecents.add(recentEntity);

                        }

                        from++;
                        callCursor.moveToNext();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callCursor.close();

        }
        return listRecents;
    }






    /**
     * Looks the number up with PhoneLookup and, on a match, sets contact ID, display name, phone
     * type label and avatar path. When the lookup returns no row, only the type label is set, to
     * the app's mobile string. Only NumberFormatException is caught here, so other errors
     * propagate to the caller.
     */
    private static void fillContactInfo(Context context, RecentEntity entity){
        //Export name, type phone.
        String phoneNumber = null;
        Uri uri = null;
        Cursor phoneLookupCursor = null;
        try {
            String[] PROJECTION = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LABEL
                    , ContactsContract.PhoneLookup.TYPE
                    , ContactsContract.Contacts.PHOTO_URI};
            phoneNumber = entity.getPhoneNumber();
            uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            if (uri != null) {
                phoneLookupCursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
            }

            if (phoneLookupCursor != null) {
                if (phoneLookupCursor.moveToFirst()) {
                    String contactId = phoneLookupCursor.getString(phoneLookupCursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                    String name = phoneLookupCursor.getString(phoneLookupCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    int typeColumnIndex = phoneLookupCursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE);
                    int labelColumnIndex = phoneLookupCursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL);
                    int type = phoneLookupCursor.getInt(typeColumnIndex);
                    String customLabel = "Mobile";

                    String typePhone = "";
                    // Custom types carry their own text in LABEL; any other type code is turned
                    // into the platform's localized label for it.
                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                        typePhone = phoneLookupCursor.getString(labelColumnIndex);
                    } else {
                        typePhone =  ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, customLabel).toString();
                    }

                    //Get info contact.
                    entity.setContactId(contactId);
                    entity.setName(name);
                    entity.setTypePhone(typePhone);
                    // Builds the path from AppPaths.appDir and the number, as queryPhoneContacts
                    // does, then passes it through FileUtils.getPathFromUri.
                    String path = AppPaths.appDir + "icontact_" + entity.getPhoneNumber() + ".png";
                    Uri uriImage = Uri.parse(path);

                    entity.setAvatarPath(FileUtils.getPathFromUri(context, uriImage));

                }else{
                    entity.setTypePhone(context.getString(R.string.mobile));
                }
                phoneLookupCursor.close();
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }


    /**
     * Returns the list kept by AppPreferences rather than querying the contacts provider.
     */
    public static List<ContactEntity> getContacts(Context context){
        return AppPreferences.loadContacts(context);
    }


    /**
     * Resolves one number to a ContactEntity through PhoneLookup, building the type label as
     * fillContactInfo does, and uses only the first matching row. Returns null when the cursor is
     * null, no contact matches or an exception is caught. The entity keeps phoneNumber exactly as
     * passed.
     */
    public static ContactEntity findContactByNumber(Context context, String phoneNumber) {
        ContactEntity contact = null;
        try {
            String[] PROJECTION = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME,
                    ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LABEL
                    , ContactsContract.PhoneLookup.TYPE, ContactsContract.Contacts.PHOTO_URI};
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor =
                    context.getContentResolver().query(uri, PROJECTION, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    int typeColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE);
                    int labelColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL);
                    int type = cursor.getInt(typeColumnIndex);
                    String customLabel = "Mobile";
                    String typePhone = "";
                    if (type == ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
                        typePhone = cursor.getString(labelColumnIndex);
                    } else {
                        typePhone = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, customLabel).toString();

                    }

                    //Get info contact.
                    contact = new ContactEntity();
                    contact.setContactId(contactId);
                    contact.setName(name);
                    contact.setTypePhone(typePhone);
                    contact.setPhoneNumber(phoneNumber);


                    String path = AppPaths.appDir + "icontact_" + phoneNumber + ".png";
                    Uri uriImage = Uri.parse(path);

                    contact.setAvatarPath(FileUtils.getPathFromUri(context, uriImage));

                }
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return contact;
    }
}
