/*
 * Static helpers for preference storage, a connectivity check, a device identifier, intents for
 * dialling, WhatsApp and SMS, and a badge setter. The string, int and token helpers use the
 * private "mypref" file, while the boolean pair uses the default preferences. Because logoutPref
 * clears only "mypref", boolean flags survive it. deviceId hashes ANDROID_ID through md5 and can
 * fall back to UniqueId, which keeps its value in "mypref".
 */
package com.prilalia.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Util {
    public static final String KEY_LOGIN_OBJ = "keyloginobj";
    public static final String KEY_FIREBASE_TOKEN = "keyfbtoken";

    public static void saveBoolPreferences(Context context, String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public static boolean getBoolPreferences(Context context, String key) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key has never been saved.
        return settings.getBoolean(key, false);
    }

    public static void saveIntPreferences(Context context, String key, Integer value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * ret is returned when the key is absent.
     */
    public static int getIntPreferences(Context context, String key, int ret) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, ret);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getStringPreferences(Context context, String key, String ret) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        return settings.getString(key, ret);
    }

    public static void saveFirebaseToken(Context context, String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_FIREBASE_TOKEN, token);
        editor.commit();
    }

    public static String getFirebaseToken(Context context) {
        SharedPreferences settings = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Returns null when no token has been saved, or after logoutPref.
        return settings.getString(KEY_FIREBASE_TOKEN, null);
    }

    public static void logoutPref(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in "mypref", including the token and unique_id, so UniqueId produces a
        // new id afterwards.
        editor.clear();
        editor.commit();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network; both that case and a
        // network that is not connected give false.
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static String deviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // md5 yields 32 lowercase hex characters, which are upper-cased here.
        deviceId = md5(deviceId).toUpperCase();

        if (deviceId.equals("0"))
            deviceId = UniqueId(context);

        return deviceId;
    }

    public static String UniqueId(Context context) {
        // A 36-character UUID with the seconds since the epoch appended, with no separator.
        String uniqueID = UUID.randomUUID().toString() + System.currentTimeMillis() / 1000;
        String unique = getStringPreferences(context, "unique_id", "");

        // The first call stores the id. Later calls return the stored value until logoutPref
        // clears it.
        if (unique.equals("")) {

            saveStringPreferences(context, "unique_id", uniqueID);
            return getStringPreferences(context, "unique_id", "");

        } else {

            return unique;

        }
    }

    /**
     * s must not be null; its bytes come from the platform default charset, and "" is returned if
     * MD5 is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking makes the byte unsigned: -1 becomes 255, giving "ff", and 10 gives "a",
                // padded to "0a"; 16 digest bytes give 32 characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void makeCall(Context context, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        context.startActivity(intent);
    }

    public static void sendWhatsApp(Context context, String number , String textMsg) {
        // A null number does nothing.
        if (number != null) {
            try {

                // The number is given the +91 country prefix and a space; textMsg is URL-encoded.
                number = "+91 " + number;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + number
                        + "&text=" + Uri.encode(textMsg)));

                // Any exception, such as no app able to open the URL, is printed and swallowed.
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendSms(Context context, String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // Opens the messaging app by MIME type, passing the recipient in "address" and an
            // empty "sms_body".
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", number);
            sendIntent.putExtra("sms_body", "");
            context.startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the exception text is shown to the user in a long toast.
            Toast.makeText(context, "Error : " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    public static void setupBadge(TextView badgeTextView , int badgeCount) {
        if (badgeTextView != null) {
            // Zero hides the badge. Other counts are capped at 99, so 150 shows "99"; a negative
            // count such as -3 passes through Math.min unchanged and shows "-3".
            if (badgeCount == 0) {
                // Visibility is checked first so it is only changed when it actually differs.
                if (badgeTextView.getVisibility() != View.GONE) {
                    badgeTextView.setVisibility(View.GONE);
                }
            } else {
                badgeTextView.setText(String.valueOf(Math.min(badgeCount, 99)));
                if (badgeTextView.getVisibility() != View.VISIBLE) {
                    badgeTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
