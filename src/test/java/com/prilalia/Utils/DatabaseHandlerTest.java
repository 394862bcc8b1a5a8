/*
 * Tests DatabaseHandler on Robolectric's application context with a fresh handler before each
 * test. addNode returns sequential local ids from "1", listings come newest first and capped at
 * twenty, and seen flags, lookups, reset and upgrade work on those local ids.
 */
package com.prilalia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilalia.models.ItemNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private DatabaseHandler db;

    @Before
    public void setUp() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    private String add(String notiId) {
        return db.addNode(new ItemNotification(notiId, "lead", "L" + notiId, "Title " + notiId,
                "Message " + notiId, "http://img/" + notiId + ".png", null));
    }

    @Test
    public void storesNotificationsAndListsTheNewestFirst() {
        assertEquals("1", add("n1"));
        assertEquals("2", add("n2"));

        ArrayList<ItemNotification> list = db.getAllNotifications();
        assertEquals(2, list.size());
        ItemNotification newest = list.get(0);
        assertEquals("n2", newest.getId());
        assertEquals("lead", newest.getType());
        assertEquals("Ln2", newest.getLead_id());
        assertEquals("Title n2", newest.getTitle());
        assertEquals("Message n2", newest.getMsg());
        assertEquals("http://img/n2.png", newest.getImg_url());
        // The pattern fixes only the shape of the generated time, two-digit fields with a
        // four-digit year, not its value.
        assertTrue(newest.getTimestamp().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("n1", list.get(1).getId());
    }

    @Test
    public void listsAtMostTheTwentyNewestAndNothingWhenEmpty() {
        assertTrue(db.getAllNotifications().isEmpty());
        assertEquals("", db.getLastNotifyId());

        for (int i = 1; i <= 25; i++) {
            add("n" + i);
        }
        ArrayList<ItemNotification> list = db.getAllNotifications();
        assertEquals(20, list.size());
        assertEquals("n25", list.get(0).getId());
        // With 25 rows, keeping the newest twenty drops n1 to n5, so n6 comes last.
        assertEquals("n6", list.get(19).getId());
    }

    @Test
    public void storesAnAfternoonTimeWithTheTwentyFourHourClock() {
        TimeZone saved = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone in which it is now 15:00 or a little later.
        int offset = Math.floorMod(15 - utcHour + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        try {
            add("n1");
        } finally {
            // Restoring the default zone in finally keeps the change out of later tests even when
            // add throws.
            TimeZone.setDefault(saved);
        }
        // Characters 11 and 12 hold the hour after the date and space; a twelve-hour clock would
        // give 03 here and fail.
        String hour = db.getAllNotifications().get(0).getTimestamp().substring(11, 13);
        assertTrue(hour, Integer.parseInt(hour) >= 13);
    }

    @Test
    public void marksOneOrAllNotificationsSeen() {
        add("n1");
        add("n2");
        add("n3");
        assertEquals(3, db.getUnseenCount());

        db.updateSeenSingle("n2");
        assertEquals(2, db.getUnseenCount());

        db.updateSeenStatus();
        assertEquals(0, db.getUnseenCount());
    }

    @Test
    public void looksUpRowsByLocalId() {
        add("n1");
        add("n2");

        assertEquals("2", db.getLastNotifyId());
        // Both lookups answer true for a stored local id and false for an absent one.
        assertTrue(db.ifExists("2"));
        assertTrue(db.ifNoExists("2"));
        assertFalse(db.ifExists("3"));
        assertFalse(db.ifNoExists("3"));
        assertEquals(2, db.getContactsCount());
    }

    @Test
    public void resetAndUpgradeEmptyTheTableAndKeepItsSchema() {
        add("n1");
        add("n2");
        db.resetDatabase();
        assertEquals(0, db.getContactsCount());
        // After reset the local ids restart at 1 rather than continuing at 3.
        assertEquals("1", add("n3"));
        assertEquals("n3", db.getAllNotifications().get(0).getId());

        // Afterwards the table is empty but still accepts rows, returning every column and
        // counting them as unseen.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertTrue(db.getAllNotifications().isEmpty());
        assertEquals("1", add("n4"));
        assertEquals("Title n4", db.getAllNotifications().get(0).getTitle());
        assertEquals(1, db.getUnseenCount());
    }
}
