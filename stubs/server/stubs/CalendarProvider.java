/*
 * Stand-in for the device's calendar provider (authority com.android.calendar), which a test run has
 * not: calendars, events and reminders in an SQLite database, and the instances of events that start
 * in a time range (instances/when/<begin>/<end>). A test registers it with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars (_id integer primary key, name text, account_name text, account_type text,"
                + " calendar_displayName text, visible integer, calendar_color integer, calendar_access_level integer,"
                + " sync_events integer, calendar_timezone text, ownerAccount text, canOrganizerRespond integer)");
        db.execSQL("create table events (_id integer primary key, calendar_id integer, title text, description text,"
                + " dtstart integer, dtend integer, hasAlarm integer, eventTimezone text)");
        db.execSQL("create table reminders (_id integer primary key, event_id integer, minutes integer, method integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("instances")) {
            // Events whose dtstart lies in the range come back with projection, selection and sort
            // ignored and no begin or end columns, whereas Android's calendar provider expands
            // recurrences and returns the instances that overlap the range.
            return db.rawQuery("select _id as event_id, * from events where dtstart >= ? and dtstart <= ?",
                    new String[]{path.get(2), path.get(3)});
        }
        return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(uri.getPathSegments().get(0), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        return path.size() > 1 ? db.delete(path.get(0), "_id = ?", new String[]{path.get(1)})
                : db.delete(path.get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Unlike Android's calendar provider, this ignores an id in the path, so every row the
        // selection matches is updated.
        return db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
