/*
 * Stores push notifications in a local SQLite table keyed by notificationId and reads them back as
 * MessageInfo objects. The constructor opens one writable database from the MessageDbHelper
 * singleton. If the disk is full, it shows a toast and leaves the handle null, and every method
 * then returns early with nothing done or an empty result. Each delete, update and lookup matches
 * rows on notificationId.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.garreria.kerkrstudent.kerkrstudent.util.common.ToastUtils;
import com.solvimex.kerkrstudent.bean.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageService {
    private static final String TABLE = "garreriaMessage";

    /**
     * Null when opening failed because storage was full; every method checks this first.
     */
    private SQLiteDatabase database;

    public MessageService(Context context) {
        try{
            database = MessageDbHelper.getInstance(context).getWritableDatabase();
        }catch (SQLiteFullException e){
            database = null;
            ToastUtils.showLong("存储空间不足，请清理存储空间");
        }

    }

    public void delete(String id) {
        if(database == null){
            return;
        }
        String sql = "notificationId=?";
        database.delete(TABLE, sql, new String[]{id});
    }

    public void insert(MessageInfo message) {
        if(database == null){
            return;
        }
        String title = message.getTitle();
        // Titles must be non-null; any title containing the literal 回复家长 is not stored.
        if(title.contains("回复家长")){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("time", message.getTime());
        values.put("notificationId", message.getNotificationId());
        // isRead is stored as the integer 1 or 0, which query and queryById compare against 1.
        values.put("isRead", message.isRead()?1:0);
        database.insert(TABLE, null, values);
    }

    public List<MessageInfo> query() {
        if(database == null){
            return new ArrayList<>();
        }
        List<MessageInfo> messages = new ArrayList<>();
        // Newest first by the time column, capped at 20 rows.
        String sql = "select * from garreriaMessage order by time DESC limit 20";
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            MessageInfo message = new MessageInfo();
            // The first three columns are read by position, so the table must keep notificationId,
            // title and message in that order; time and isRead are looked up by name.
            message.setNotificationId(cursor.getString(0));
            message.setTitle(cursor.getString(1));
            message.setMessage(cursor.getString(2));
            message.setTime(cursor.getString(cursor.getColumnIndex("time")));
            message.setRead(cursor.getInt(cursor.getColumnIndex("isRead"))==1);
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    public MessageInfo queryById(String mid){
        if(database == null){
            return null;
        }
        String sql = "select * from garreriaMessage where notificationId = ? order by time DESC";
        Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(mid)});
        // When no row matches, an empty MessageInfo is returned rather than null; null comes only
        // when the database is unavailable. Duplicate ids yield the row with the latest time.
        MessageInfo message = new MessageInfo();
        if(cursor.moveToNext()) {
            message.setNotificationId(cursor.getString(0));
            message.setTitle(cursor.getString(1));
            message.setMessage(cursor.getString(2));
            message.setTime(cursor.getString(cursor.getColumnIndex("time")));
            message.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) == 1);
        }
        cursor.close();
        return message;
    }

    /**
     * Marks every row with this notificationId as read, leaving the other columns as they are.
     */
    public void read(String mid) {
        if(database == null){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        String sql = "notificationId=?";
        database.update(TABLE, values, sql, new String[]{mid});
    }

    /**
     * Overwrites all five columns of every row whose notificationId matches the message's own id.
     */
    public void update(MessageInfo message) {
        if(database == null){
            return;
        }
        ContentValues values = new ContentValues();
        values.put("title", message.getTitle());
        values.put("time", message.getTime());
        values.put("message", message.getMessage());
        values.put("notificationId", message.getNotificationId());
        values.put("isRead", message.isRead());
        String sql = "notificationId=?";
        database.update(TABLE, values, sql, new String[]{message.getNotificationId()});
    }
}
