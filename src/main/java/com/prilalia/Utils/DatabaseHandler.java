/*
 * Stores notifications in one SQLite table and reads them back. addNode writes a row stamped with
 * the current time and a SeenStatus of "N". getUnseenCount counts those rows, and updateSeenStatus
 * or updateSeenSingle switch them to "Y". getAllNotifications reads the newest twenty rows. Each
 * method gets the database from the helper itself, and several close it when done; the next get
 * call on the helper reopens it.
 */
package com.prilalia.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilalia.models.ItemNotification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHandler extends SQLiteOpenHelper {
    Context ctx;
    Context context;
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops the table and loses
     * every stored notification.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "DpBossDb";
    private static final String TABLE_NOTIFICATION= "notifications";
    private static final String KEY_TITLE= "title";
    private static final String KEY_MESSAGE= "message";
    private static final String KEY_IMAGE_URL= "image_url";
    private static final String KEY_TYPE= "type";
    private static final String KEY_LEAD_ID= "lead_id";
    /**
     * Holds the formatted text from addNode, not a numeric time.
     */
    private static final String KEY_TIMESAMP = "timestamp";
    private static final String KEY_NOTI_ID = "noti_id";
    private static final String KEY_SEEN_STATUS = "SeenStatus";
    /**
     * ID is the local row key, while noti_id holds the id carried by the notification;
     * updateSeenSingle matches on noti_id, and ifExists, ifNoExists and getLastNotifyId use ID.
     */
    private static final String KEY_ID = "ID";


    /**
     * Only records the context; the database file and table are created on the first
     * getWritableDatabase or getReadableDatabase call, which runs onCreate.
     */
    public DatabaseHandler(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        this.ctx = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ID is an INTEGER PRIMARY KEY, so SQLite assigns it when addNode leaves it out; every
        // other column is VARCHAR.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NOTIFICATION+"("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_NOTI_ID+" VARCHAR,"+KEY_TITLE+" VARCHAR,"+KEY_MESSAGE+" VARCHAR,"+KEY_IMAGE_URL+" VARCHAR,"+KEY_TYPE+" VARCHAR,"+KEY_LEAD_ID+" VARCHAR,"+KEY_TIMESAMP+" VARCHAR,"+KEY_SEEN_STATUS+" VARCHAR"+");";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        ctx = context;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        // Create tables again
        onCreate(db);
    }

    // Clear all the records
    public void resetDatabase(){
        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping the table removes all rows; the recreate below repeats onCreate's column list,
        // and the two strings must stay identical so the schema does not depend on which path
        // built it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NOTIFICATION+"("+KEY_ID+" INTEGER PRIMARY KEY,"+KEY_NOTI_ID+" VARCHAR,"+KEY_TITLE+" VARCHAR,"+KEY_MESSAGE+" VARCHAR,"+KEY_IMAGE_URL+" VARCHAR,"+KEY_TYPE+" VARCHAR,"+KEY_LEAD_ID+" VARCHAR,"+KEY_TIMESAMP+" VARCHAR,"+KEY_SEEN_STATUS+" VARCHAR"+");";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.close(); // Closing database connection
    }

    //Add notification
    public String addNode(ItemNotification itemNotification){
        // Returns the new row's ID as text, for example "3" for the third insert, or "-1" when
        // SQLiteDatabase.insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues insterval = new ContentValues();
        // HH is the 24-hour field; the value is a string and does not sort by time.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String date = df.format(new Date());

        insterval.put(KEY_NOTI_ID,itemNotification.getId());
        insterval.put(KEY_TITLE,itemNotification.getTitle());
        insterval.put(KEY_MESSAGE,itemNotification.getMsg());
        insterval.put(KEY_IMAGE_URL,itemNotification.getImg_url());
        insterval.put(KEY_TYPE,itemNotification.getType());
        insterval.put(KEY_LEAD_ID,itemNotification.getLead_id());
        insterval.put(KEY_TIMESAMP,date);
        // Every new row starts unseen, so it counts in getUnseenCount until one of the update
        // methods runs.
        insterval.put(KEY_SEEN_STATUS,"N");

        long inster_id = db.insert(TABLE_NOTIFICATION,null,insterval);
        db.close();
        return String.valueOf(inster_id);
    }

    public ArrayList<ItemNotification> getAllNotifications(){
        ArrayList<ItemNotification> nodeList = new ArrayList<>();
        // Newest first: with rows 1 to 25 stored, this returns IDs 25 down to 6.
        String selectQuery  = "SELECT  * FROM " + TABLE_NOTIFICATION+" ORDER BY "+KEY_ID+" DESC LIMIT 20";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = db.rawQuery(selectQuery, null);
        // An empty table makes moveToFirst false, and an empty list is returned.
        if (localCursor.moveToFirst()) {
            do {
                // ID and SeenStatus are read but not passed into ItemNotification.
                ItemNotification note = new ItemNotification(
                        localCursor.getString(localCursor.getColumnIndex(KEY_NOTI_ID)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_TYPE)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_LEAD_ID)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_TITLE)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_MESSAGE)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_IMAGE_URL)),
                        localCursor.getString(localCursor.getColumnIndex(KEY_TIMESAMP)));
                nodeList.add(note);
            } while (localCursor.moveToNext());
        }
        localCursor.close();
        return nodeList;
    }

    public String getLastNotifyId(){
        String last_id="";
        // Column 0 of SELECT * is ID, and rows come in ascending order, so the loop leaves the
        // largest ID in last_id; an empty table returns "".
        String selectQuery  = "SELECT  * FROM " + TABLE_NOTIFICATION+" ORDER BY "+KEY_ID+" ASC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = db.rawQuery(selectQuery, null);
        if (localCursor.moveToFirst()) {
            do {
                last_id = localCursor.getString(0);
            }while (localCursor.moveToNext());
        }
        localCursor.close();
        return last_id;
    }

    public int getUnseenCount(){
        int count;
        // The count is the number of rows the cursor holds whose status is exactly "N".
        String selectQuery  = "SELECT  * FROM " + TABLE_NOTIFICATION+" WHERE "+KEY_SEEN_STATUS+" = 'N'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor localCursor = db.rawQuery(selectQuery, null);
        count = localCursor.getCount();
        localCursor.close();
        return count;
    }

    public void updateSeenStatus(){
        // Marks every unseen row at once.
        String updateQuery  = "UPDATE " + TABLE_NOTIFICATION+" SET "+KEY_SEEN_STATUS+" = 'Y' WHERE "+KEY_SEEN_STATUS+" = 'N'";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery);
        db.close();
    }

    public void updateSeenSingle(String tableKey){
        // Matches on noti_id, so every row sharing that notification id is marked; the value is
        // bound as a parameter.
        String updateQuery  = "UPDATE " + TABLE_NOTIFICATION+" SET "+KEY_SEEN_STATUS+" = 'Y' WHERE "+KEY_NOTI_ID+" = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(updateQuery, new Object[] { tableKey });
        db.close();
    }

    public boolean ifNoExists(String id){
        boolean exists = false;
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns true when a row with this ID is present, whatever the method name suggests.
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NOTIFICATION+" WHERE "+KEY_ID+" = ?", new String[] { String.valueOf(id) });
        if(cursor.getCount() > 0){
            exists = true;
        }
        cursor.close();
        db.close();
        return exists;
    }

    //Check if exists
    public boolean ifExists(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // The database is not closed here.
        Cursor cursor = db.query(TABLE_NOTIFICATION, new String[] { KEY_ID }, KEY_ID + "=?",
                new String[] { id }, null, null, null, null);

        int total_rows = cursor.getCount();
        cursor.close();

        if(total_rows > 0)
            return true;
        else
        return false;
    }

    // Get notification count
    public int getContactsCount() {
        // Counts every row in the notifications table, seen or not.
        String countQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

}
