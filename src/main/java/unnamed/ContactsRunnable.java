/*
 * Runs one activity step chosen by an integer code. Code 0 checks the contacts permission, then
 * posts a new instance on the UI thread: code 1 to read contacts or code 2 to send null. Code 1
 * builds a JSON array with one object per contact id, each holding phones and emails arrays, and
 * sends it as the contactList web event. The other codes send initial info, report a screenshot,
 * hide or show the splash, clear the WebView cache, start a token request thread or set the title.
 */
package unnamed;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.app.webview.Application;
import com.app.webview.MainActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance does one job, fixed by action at construction. To run another step, it posts a new
 * instance.
 */
public final class ContactsRunnable implements Runnable {
    /**
     * Selects the branch in run. Codes 0 to 9 are named, and any other value takes the default
     * branch.
     */
    public final int action;
    public final MainActivity activity;

    public ContactsRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                // Any result other than PERMISSION_GRANTED takes the denied path.
                int contactsPermissionCheck = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.READ_CONTACTS);
                if (contactsPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // Code 1 runs on the UI thread, together with its contact query and the
                    // per-contact email queries.
                    activity.runOnUiThread(new ContactsRunnable(activity, 1));
                } else {
                    // A denial sends contactList with null. A granted read that finds no rows
                    // sends an empty array instead.
                    activity.runOnUiThread(new ContactsRunnable(activity, 2));
                }
                return;
            }
            case 1: {
                    WebAppInterface jsBridge = activity.jsBridge;
                    JSONArray arr = new JSONArray();
                    ContentResolver cr = activity.getContentResolver();
                    // If there is no resolver, or the query returns null or no rows, an empty
                    // array is still sent.
                    if (cr != null) {
                        String[] projection = new String[] {
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.LABEL,
                                ContactsContract.Contacts.Data.MIMETYPE,
                                ContactsContract.Contacts.Data.DATA1
                        };
                        // Rows are sorted by display name, and arr gets each contact when its
                        // first row is read. Contacts therefore appear in name order.
                        final Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
                        if (cur != null && cur.getCount() > 0) {
                            // Maps contact id to its JSON object so later rows for the same
                            // contact find it. arr holds the same objects in first-seen order.
                            HashMap<String, JSONObject> records = new HashMap<>();
                            while (cur.moveToNext()) {
                                try {
                                    String id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                                    boolean seen = records.containsKey(id);
                                    JSONObject contact;
                                    // A row whose contact id was already seen reuses the same JSON
                                    // object, so its phones and emails accumulate on one entry
                                    // instead of creating a duplicate.
                                    if (seen) {
                                        contact = records.get(id);
                                    } else {
                                        contact = new JSONObject();
                                        contact.put("id", id);
                                        contact.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                                        contact.put("phones", new JSONArray());
                                        contact.put("emails", new JSONArray());
                                        records.put(id, contact);
                                        arr.put(contact);
                                    }
                                    String email;
                                    {
                                        // Every row adds one phone entry with label, number and
                                        // normalized number. A contact with three phone rows gets
                                        // three such entries.
                                        JSONObject phone = new JSONObject();
                                        phone.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                                        String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        phone.put("value", number);
                                        phone.put("normalizedValue", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)));

                                        JSONArray contactPhones = contact.getJSONArray("phones");
                                        contactPhones.put(phone);

                                        // A phone row has no email column: its data1 is the number, which the
                                        // check below drops. The contact's emails come from the query below.
                                        email = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        if (!TextUtils.isEmpty(email) && !TextUtils.equals(email, number)) {
                                            JSONObject contactEmail = new JSONObject();
                                            contactEmail.put("name", cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                                            contactEmail.put("value", email);
                                            contact.getJSONArray("emails").put(contactEmail);
                                        }
                                        String type = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
                                        // Only the phone and email MIME types add entries here.
                                        // Any other type adds nothing.
                                        switch (type) {
                                            case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                                                // Added without a label, and only if it is non-empty
                                                // and differs from this row's NUMBER value.
                                                String phoneValue = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data.DATA1));
                                                if (!TextUtils.isEmpty(phoneValue)  && !TextUtils.equals(phoneValue, number)) {
                                                    JSONObject additionalPhone = new JSONObject();
                                                    additionalPhone.put("value", phoneValue);
                                                    contact.getJSONArray("phones").put(additionalPhone);
                                                }
                                                break;
                                            case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                                                String emailValue = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.Data.DATA1));
                                                if (!TextUtils.isEmpty(emailValue) && !TextUtils.equals(emailValue, email)) {
                                                    JSONObject additionalEmail = new JSONObject();
                                                    additionalEmail.put("value", emailValue);
                                                    contact.getJSONArray("emails").put(additionalEmail);
                                                }
                                                break;
                                        }
                                    }
                                    if (!seen) {
                                        // Emails
                                        Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
                                        String selection = ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?";
                                        // Runs one extra query per contact, on its first row. Only
                                        // non-empty addresses that differ from email are added,
                                        // each with its label.
                                        Cursor emails = cr.query(uri, null, selection, new String[]{id}, null);
                                        while (emails.moveToNext()) {
                                            String otherEmail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                            // email holds the NUMBER value of the contact's first
                                            // row, so only an address equal to that value is
                                            // skipped.
                                            if (!TextUtils.isEmpty(otherEmail) && !TextUtils.equals(otherEmail, email)) {
                                                JSONObject em = new JSONObject();
                                                em.put("name", emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)));
                                                em.put("value", otherEmail);
                                                contact.getJSONArray("emails").put(em);
                                            }
                                        }
                                        emails.close();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The phone cursor is closed on both the rows path and the no-rows
                            // path.
                            cur.close();
                        } else if (cur != null) {
                            cur.close();
                        }
                    }
                    // Sent whether or not any contacts were found. Each contact object has id,
                    // name, phones and emails.
                    jsBridge.sendWebEvent("contactList", arr);
                    return;
            }
            case 2: {
                activity.jsBridge.sendWebEvent("contactList", null);
                return;
            }
            // Codes 3 to 9 each make one call and return.
            case 3:
                activity.sessionState.sendInitialInfo();
                return;
            case 4:
                activity.jsBridge.sendWebEvent("screenshotDetected", null);
                return;
            case 5: {
                activity.hideSplash();
                return;
            }
            case 6: {
                // The value is unused. The call throws NullPointerException if activity is null,
                // before the cache is cleared.
                activity.getClass();
                try {
                    // Any Exception from clearing the cache is passed to AndroidUtils.reportError
                    // and printed, not rethrown.
                    activity.webView.clearCache(true);
                    return;
                } catch (Exception e) {
                    AndroidUtils.reportError(e);
                    e.printStackTrace();
                    return;
                }
            }
            case 7: {
                // Starts a new TokenRequestThread with code 1 and returns at once without waiting
                // for it.
                new TokenRequestThread(activity, 1).start();
                return;
            }
            case 8: {
                // Case 8 and the default case call showSplash with the two flags swapped. Both run
                // only while the splash has not begun to fade, that is while the page is not up.
                if (!activity.splashFading) {
                    activity.showSplash(Boolean.FALSE, Boolean.TRUE);
                }
                return;
            }
            case 9: {
                activity.setTitle(Application.appName);
                return;
            }
            // Taken by any code not matched above, for example 10 or -1.
            default: {
                if (!activity.splashFading) {
                    activity.showSplash(Boolean.TRUE, Boolean.FALSE);
                }
                return;
            }
        }
    }
}
