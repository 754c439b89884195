/*
 * Opens the local message database through one helper per application, creating the
 * garreriaMessage table on first use.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local message store. The table's first three columns are notificationId, title and
 * message in that order, because MessageService reads them by position.
 */
public class MessageDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "garreria_message.db";
    private static final int DB_VERSION = 1;

    /**
     * Replaced when asked with a different application context, compared by reference.
     */
    private static MessageDbHelper instance;

    private final Context appContext;

    private MessageDbHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        this.appContext = appContext;
    }

    /**
     * One helper per application. A new application (as each Robolectric test starts) gets its own
     * helper over its own files.
     */
    public static synchronized MessageDbHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new MessageDbHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns after the first three are time, as text, and isRead, as an integer.
        db.execSQL("create table garreriaMessage (notificationId text, title text, message text, time text, isRead integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION drops the table with every stored message, then creates it empty.
        db.execSQL("drop table if exists garreriaMessage");
        onCreate(db);
    }
}
