/*
 * Answers a web-app request for the device contacts. It checks READ_CONTACTS and, if missing,
 * registers a result callback under code 6667 and requests the permission with that code. Either
 * way the same runnable later checks the permission again and sends a "contactList" event on the
 * UI thread: the contact array if granted, null if not. The array comes from a query over phone
 * rows sorted by display name, where rows are grouped by contact id into one JSON object per
 * contact holding "phones" and "emails" arrays. A second query over the email table runs once for
 * each new contact. The query and the JSON building run inside the UI-thread task that sends the
 * event.
 */
package com.app.webview.Providers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.webview.Helpers.Utils;
import com.app.webview.MainActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides contact list service
 */
public abstract class ContactListService {
    /**
     * Contact list handler, init by the WebApp.
     *
     * @param activity   - the current app activity reference
     * @param options  - the request options
     */
    public static void handle(MainActivity activity, JSONObject options) {
        try {
            // One runnable serves both paths and re-checks the permission instead of trusting the
            // path taken, so a denied request still produces an event, with null data.
            Runnable read = () -> _reportContactPermission(activity);

            if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                    Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                // Registered under 6667, the same code passed to requestPermissions below, before
                // the request is made.
                activity.registerActivityResultCallback(6667,
                        (initialCode, data) -> _onPermissionResult(read, initialCode, data));

                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        6667);
            } else {
                read.run();
            }
        } catch (Throwable error) {
            // Any failure is logged and recorded, and no event is sent for this request.
            FirebaseCrashlytics.getInstance().log("Unable to execute contact list operation: " + error);
            Utils.recordException(error);
        }
    }

    /**
     * Send 'contactList' event, when the read contact lists are available
     */
    private static void _sendContactList(MainActivity activity) {
        activity.webApp.sendWebEvent("contactList", _readContacts(activity));
    }

    /**
     * Send 'contactList' event without data, when the read contact permission has been rejected
     */
    private static void _sendEmptyContactList(MainActivity activity) {
        // Null data, as opposed to the empty array _readContacts gives when there are no contacts,
        // separates a denied permission from an empty address book.
        activity.webApp.sendWebEvent("contactList", null);
    }

    private static void _reportContactPermission(MainActivity activity) {
        if (ContextCompat.checkSelfPermission(activity.getApplicationContext(),
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {

            activity.runOnUiThread(() -> _sendContactList(activity));
        } else {
            activity.runOnUiThread(() -> _sendEmptyContactList(activity));
        }
    }

    /**
     * Handler called when the read contact permission request returns.
     *
     * @param onSuccess   - task that checks the permission and reports the contact list
     * @param initialCode - the initial permission code
     * @param data        - permission activity result data
     */
    private static void _onPermissionResult(Runnable onSuccess, int initialCode, Intent data) {
        // initialCode and data are ignored; the result is decided by the permission check inside
        // onSuccess.
        onSuccess.run();
    }

    /**
     * Read the contact list and return JSON array with contacts' data.
     *
     * @return JSONArray
     */
    @SuppressLint("Range")
    private static JSONArray _readContacts(Context context) {
        // The empty array is what comes back for a null context, a null resolver, or a null or
        // empty cursor.
        JSONArray entries = new JSONArray();

        if (context == null) {
            return entries;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return entries;
        }

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.DATA,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.DATA
        };

        // A contact with several numbers yields several rows, and sorting by display name keeps
        // the output array alphabetical by each contact's first row.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
                null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        if ((cur != null ? cur.getCount() : 0) > 0) {
            //  Store contacts in a <contact id, JSONObject> hashmap
            HashMap<String, JSONObject> contactPhones = new HashMap<String, JSONObject>();

            while (cur != null && cur.moveToNext()) {
                try {
                    String contactId = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    // Only the first row of a contact creates its entry and, further down, runs
                    // that contact's email query.
                    boolean seen = contactPhones.containsKey(contactId);
                    JSONObject entry = null;

                    if (seen) {
                        entry = contactPhones.get(contactId);
                    } else {
                        entry = new JSONObject();

                        //  Set basic info
                        entry.put("id", contactId);
                        entry.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                        entry.put("phones", new JSONArray());
                        entry.put("emails", new JSONArray());

                        contactPhones.put(contactId, entry);
                        entries.put(entry);
                    }

                    //  Add primary phone
                    JSONObject phone = new JSONObject();
                    // One phone object is added per row; org.json's put with a null value removes
                    // the key, so a row without a label or normalized number gives an object
                    // lacking "name" or "normalizedValue".
                    phone.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                    String phoneValue = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phone.put("value", phoneValue);
                    phone.put("normalizedValue", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)));
                    entry.getJSONArray("phones").put(phone);

                    //  Add primary email
                    String primaryEmail = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                    // Empty values, and values equal to this row's phone number, are not added as
                    // emails. A phone row's data1 is its number, so its emails come from the query below.
                    if (!TextUtils.isEmpty(primaryEmail) && !TextUtils.equals(primaryEmail, phoneValue)) {
                        JSONObject email = new JSONObject();
                        email.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                        email.put("value", primaryEmail);
                        entry.getJSONArray("emails").put(email);
                    }

                    //  Add extra first level phones / emails
                    switch (cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.MIMETYPE))) {
                        case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                            String extraEmail = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                            // Skips empty values and values equal to this row's primaryEmail, but
                            // not emails already added from earlier rows.
                            if (!TextUtils.isEmpty(extraEmail) && !TextUtils.equals(extraEmail, primaryEmail)) {
                                JSONObject email = new JSONObject();
                                email.put("value", extraEmail);
                                entry.getJSONArray("emails").put(email);
                            }
                            break;
                        case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                            String extraPhone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA));
                            // Skips empty values and the number already added as this row's
                            // primary phone.
                            if (!TextUtils.isEmpty(extraPhone) && !TextUtils.equals(extraPhone, phoneValue)) {
                                JSONObject phoneExtra = new JSONObject();
                                phoneExtra.put("value", extraPhone);
                                entry.getJSONArray("phones").put(phoneExtra);
                            }
                            break;
                    }

                    //  Add extra second level contact entries, once per contact
                    if (!seen) {
                        // The contact id is bound through the "?" placeholder, and a null
                        // projection returns every email column.
                        Cursor eml = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[] { contactId }, null);

                        while (eml.moveToNext()) {
                            String extraEmail = eml.getString(eml.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                            // The comparison is only against primaryEmail from the contact's first
                            // row.
                            if (!TextUtils.isEmpty(extraEmail) && !TextUtils.equals(extraEmail, primaryEmail)) {
                                JSONObject email = new JSONObject();
                                email.put("name", eml.getString(eml.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)));
                                email.put("value", extraEmail);
                                entry.getJSONArray("emails").put(email);
                            }
                        }
                        eml.close();
                    }
                } catch (JSONException e) {
                    // A JSONException abandons the rest of this row only; the loop continues with
                    // the next row.
                    e.printStackTrace();
                }
            }

            // The cursor is closed on both branches, whether or not it had rows.
            cur.close();
        } else if (cur != null) {
            cur.close();
        }

        return entries;
    }
}
