/*
 * Listens for call broadcasts and, on devices below API level 28, speaks the ringing caller's
 * contact name through SpeechManager and records the announcement in HistoryStore. Each
 * phone-state broadcast is reduced to a numeric state (0 idle, 1 ringing, 2 off-hook) and compared
 * with lastCallState, so work happens only on a transition. The ringing path turns the incoming
 * number into a contact name with two content-provider queries and builds the spoken text from a
 * preference prefix and suffix. It also takes a repetition count from preferences. Transitions to
 * idle or off-hook store false under the KeyReadingCallerName preference.
 */
package com.zalnovia.byvoicelite.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.zalnovia.byvoicelite.R;

import history.HistoryEntry;
import history.HistoryStore;

import util.SpeechManager;

public class IncomingCallReceiver extends BroadcastReceiver {
    /**
     * Numeric state seen on the previous phone-state broadcast handled by this receiver instance;
     * it starts at 0 (idle) and changes only when a different state arrives.
     */
    public int lastCallState = 0;
    /**
     * Set to true when a ringing transition is handled, and set back to false only when off-hook
     * is reached from a non-ringing state.
     */
    public boolean ringing = false;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Without extras neither the number nor the call state can be read, so the broadcast is
        // ignored.
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            String phoneNumber = null;
            // For an outgoing-call broadcast only the dialed number is read; the state tracking
            // below runs only for other actions.
            if ((intent.getAction() != null) && (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))) {
                phoneNumber = bundle.getString("android.intent.extra.PHONE_NUMBER");
            } else {
                String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // State mapping: a missing state or EXTRA_STATE_IDLE stays 0, EXTRA_STATE_OFFHOOK
                // becomes 2 and EXTRA_STATE_RINGING becomes 1; any other string also stays 0.
                int currentState = 0;
                if ((state != null) && (!state.equals(TelephonyManager.EXTRA_STATE_IDLE))) {
                    if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        currentState = 2;
                    } else if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        currentState = 1;
                    }
                }

                // A repeated broadcast for the same state does nothing, so ringing is announced
                // once per transition into ringing.
                if(lastCallState != currentState) {
                    switch (currentState) {
                    case 0:
                        // Ringing ended without being answered (missed or rejected); every branch
                        // of this case stores the same false flag.
                        if(lastCallState == 1)
                        {
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putBoolean(context.getString(R.string.KeyReadingCallerName), false);
                            editor.apply();
                        }
                        else
                        {
                            if(ringing)
                            {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putBoolean(context.getString(R.string.KeyReadingCallerName), false);
                                editor.apply();
                            }
                            else
                            {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putBoolean(context.getString(R.string.KeyReadingCallerName), false);
                                editor.apply();
                            }
                        }
                        break;
                    case 1:
                        // Marked before the API level check, so off-hook handling can tell an
                        // answered call from an outgoing one on every API level.
                        ringing = true;
                        if(Build.VERSION.SDK_INT < 28) {
                            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                            // Announcing defaults to on when the KeyReadIncomingCall preference
                            // has never been set.
                            if (pref.getBoolean(context.getString(R.string.KeyReadIncomingCall), true)) {
                                String prefix = pref.getString(context.getString(R.string.KeyIncomingCallPrefix), "");
                                String postfix = pref.getString(context.getString(R.string.KeyIncomingCallSuffix), "");
                                String speakText = "";
                                // The prefix gets a trailing space only when it is non-empty, so
                                // no leading space appears without one.
                                if (!prefix.isEmpty()) {
                                    speakText += prefix + " ";
                                }

                                String contactName = "";
                                if (phoneNumber != null && !phoneNumber.isEmpty()) {

                                    //권한 확인
                                    boolean permissionResult = false;
                                    // Any result other than PERMISSION_DENIED is treated as
                                    // granted; without contacts permission contactName stays empty
                                    // and nothing is spoken.
                                    int checkSelfResult = context.checkSelfPermission(Manifest.permission.READ_CONTACTS);
                                    if (checkSelfResult != PackageManager.PERMISSION_DENIED)
                                        permissionResult = true;
                                    else
                                        permissionResult = false;

                                    //번호로부터 이름 찾기

                                    if (permissionResult && !phoneNumber.trim().isEmpty()) {
                                        String contactId = "";
                                        // define the columns I want the query to return
                                        if (!phoneNumber.trim().isEmpty()) {
                                            ContentResolver resolver = context.getContentResolver();
                                            Cursor contactLookup = null;
                                            String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID};
                                            String selection = null;
                                            try {
                                                // encode the phone number and build the filter URI
                                                Uri targetUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                                                contactLookup = resolver.query(targetUri, projection, selection, null, null);
                                                if(contactLookup != null) {

                                                    if (contactLookup.moveToFirst()) {
                                                        // The loop walks every matching row and keeps the
                                                        // _ID of the last one, so with several matching
                                                        // contacts the final row wins.
                                                        do {
                                                            contactId = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup._ID));
                                                        } while (contactLookup.moveToNext());
                                                    }
                                                    contactLookup.close();
                                                }
                                            } catch (Exception e) {
                                                // A failed lookup is only logged; contactId stays
                                                // empty and the name query below is skipped.
                                                e.printStackTrace();
                                            }

                                            if (contactId != null && !contactId.isEmpty()) {
                                                ContentResolver contentResolver = context.getContentResolver();
                                                if (!contactId.trim().isEmpty()) {
                                                    String[] cols = new String[]{ContactsContract.Contacts.DISPLAY_NAME};
                                                    // The ID is bound as a selection argument instead of
                                                    // being concatenated into the where clause.
                                                    String where = ContactsContract.Contacts._ID + "=?";
                                                    String[] params = new String[]{contactId};
                                                    Cursor cur = null;
                                                    try {

                                                        cur = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, cols, where, params, null);
                                                        if(cur != null) {
                                                            if (cur.moveToFirst()) {
                                                                // Column 0 is DISPLAY_NAME, the only column in the
                                                                // projection.
                                                                contactName = cur.getString(0);
                                                            }
                                                            cur.close();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                if (contactName != null && !contactName.isEmpty()) {
                                    // Example: prefix "Call from", name "Office" and suffix "is
                                    // calling" give "Call from Office. is calling".
                                    speakText += contactName + ".";
                                }

                                // Only announce when a contact name was found
                                if (contactName != null && !contactName.isEmpty()) {
                                    if (!postfix.isEmpty()) {
                                        speakText += " " + postfix;
                                    }


                                    // The preference is stored as a string, default "3", and
                                    // parsed to an int.
                                    int repeat = Integer.parseInt(pref.getString(context.getString(R.string.KeyIncomingCallRepetition), "3"));
                                    // Only 1, 3, 5, 10 and 1000 are accepted; any other parsed
                                    // value, for example 7, falls to the default of 3.
                                    switch (repeat) {
                                        case 1:
                                            repeat = 1;
                                            break;
                                        case 5:
                                            repeat = 5;
                                            break;
                                        case 10:
                                            repeat = 10;
                                            break;
                                        case 1000:
                                            repeat = 1000;
                                            break;
                                        case 3:
                                        default:
                                            repeat = 3;
                                            break;
                                    }

                                    // Hands the finished text and repeat count to the
                                    // SpeechManager singleton; the third argument is passed as
                                    // null.
                                    SpeechManager.getInstance(context).scheduleSpeech(repeat, speakText, null);



                                    HistoryEntry historyEntry = new HistoryEntry();
                                    // A fixed pseudo package name tags incoming-call announcements
                                    // in history, since no notifying app is involved.
                                    historyEntry.packageName = "com.zalnovia.voicemesomething.incomingcall";
                                    historyEntry.appName = "";
                                    historyEntry.title = contactName;
                                    // The history entry stores the full spoken text including
                                    // prefix and suffix, while the title holds only the contact
                                    // name.
                                    historyEntry.contents = speakText;
                                    // The timestamp is taken when the entry is created, which is
                                    // right after scheduling the speech.
                                    historyEntry.occurredDate = System.currentTimeMillis();

                                    HistoryStore.getInstance(context).add(historyEntry);
                                }
                            }
                        }
                        break;
                    case 2:
                        // Coming from ringing means the call was answered, so the caller-name flag
                        // is cleared.
                        if(lastCallState == 1)
                        {
                            //전화의 수신을 받은 경우
                            if(ringing)
                            {
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                                editor.putBoolean(context.getString(R.string.KeyReadingCallerName), false);
                                editor.apply();
                            }
                        }
                        else
                        {
                            //전화 걸기를 시도한 경우
                            ringing = false;
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                            editor.putBoolean(context.getString(R.string.KeyReadingCallerName), false);
                            editor.apply();
                        }
                        break;
                    }
                    // Updated only inside the change check, so lastCallState always holds the last
                    // state that produced a transition.
                    lastCallState = currentState;
                }
            }
        }
    }



}
