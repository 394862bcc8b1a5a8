/*
 * Exercises Util's static helpers under Robolectric on the shared application: preference round
 * trips and their defaults, what logoutPref clears, MD5-based device ids, connectivity, and the
 * dial, WhatsApp and SMS intents it starts. Intents are read back from the shadow application in
 * start order, and failures are checked through the absence of a started activity or the latest
 * toast.
 */
package com.prilalia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void readsBackPreferencesOrTheirDefaults() {
        // Unset keys return the supplied default; booleans default to false and the Firebase token
        // to null.
        assertFalse(Util.getBoolPreferences(app, "flag"));
        assertEquals(7, Util.getIntPreferences(app, "count", 7));
        assertEquals("none", Util.getStringPreferences(app, "name", "none"));
        assertNull(Util.getFirebaseToken(app));

        Util.saveBoolPreferences(app, "flag", true);
        Util.saveIntPreferences(app, "count", 3);
        Util.saveStringPreferences(app, "name", "Asha");
        Util.saveFirebaseToken(app, "tok");

        assertTrue(Util.getBoolPreferences(app, "flag"));
        assertEquals(3, Util.getIntPreferences(app, "count", 7));
        assertEquals("Asha", Util.getStringPreferences(app, "name", "none"));
        assertEquals("tok", Util.getFirebaseToken(app));
    }

    @Test
    public void logoutClearsMyprefAndKeepsBooleans() {
        Util.saveBoolPreferences(app, "flag", true);
        Util.saveIntPreferences(app, "count", 3);
        Util.saveStringPreferences(app, "name", "Asha");
        Util.saveFirebaseToken(app, "tok");
        // UniqueId gives the same value on repeated calls until logoutPref runs, after which a
        // different one is produced.
        String unique = Util.UniqueId(app);
        assertEquals(unique, Util.UniqueId(app));

        Util.logoutPref(app);

        // Only the boolean survives logoutPref; the int, string and token fall back to their
        // defaults.
        assertTrue(Util.getBoolPreferences(app, "flag"));
        assertEquals(7, Util.getIntPreferences(app, "count", 7));
        assertEquals("none", Util.getStringPreferences(app, "name", "none"));
        assertNull(Util.getFirebaseToken(app));
        assertNotEquals(unique, Util.UniqueId(app));
    }

    @Test
    public void deviceIdIsTheUpperCaseMd5OfAndroidId() {
        // The expected value is the standard MD5 test vector for "abc", written as lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Util.md5("abc"));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // deviceId hashes the ANDROID_ID setting the same way but returns the hex in uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Util.deviceId(app));
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        // Robolectric supplies an active network by default, so this holds without any setup.
        assertTrue(Util.isConnected(app));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Util.isConnected(app));
    }

    @Test
    public void startsDialWhatsAppAndSmsIntents() {
        Util.makeCall(app, "9876543210");
        // Each helper starts exactly one activity, taken back in order from the shadow
        // application's queue.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getData().toString());

        Util.sendWhatsApp(app, "9876543210", "Hello");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The number gets the prefix "+91 " and the message is appended as the text parameter.
        assertEquals("http://api.whatsapp.com/send?phone=+91 9876543210&text=Hello",
                view.getData().toString());

        Util.sendSms(app, "9876543210");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("9876543210", sms.getStringExtra("address"));
    }

    @Test
    public void contactIntentsFailQuietlyOrWithAToast() {
        Util.sendWhatsApp(app, null, "Hello");
        // A null number makes sendWhatsApp start nothing, and the call returns without throwing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents no
        // activity resolves, so sendSms takes its error path and shows a toast instead.
        shadowOf(app).checkActivities(true);
        Util.sendSms(app, "9876543210");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
    }

    @Test
    public void badgeHidesAtZeroAndCapsAtNinetyNine() {
        // A null view is accepted without throwing.
        Util.setupBadge(null, 5);

        TextView badge = new TextView(app);
        Util.setupBadge(badge, 0);
        assertEquals(View.GONE, badge.getVisibility());

        Util.setupBadge(badge, 7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());

        // Counts above 99 are shown as 99.
        Util.setupBadge(badge, 150);
        assertEquals("99", badge.getText().toString());
    }
}
