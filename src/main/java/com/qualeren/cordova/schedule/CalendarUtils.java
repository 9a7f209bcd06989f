/*
 * Manages reminder events through the Android calendar provider's content URIs. Adding an event
 * first finds or creates a local calendar. It then looks in Instances for an identical event,
 * inserts the event and attaches an alert reminder, and reports each outcome through
 * onCalendarRemindListener. Events can be deleted by title, description and start time, or by
 * event id. remindTimeCalculator turns a date and time into epoch milliseconds.
 */
package com.qualeren.cordova.schedule;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarUtils {

	/**
	 * These provider URIs are chosen once in the static block by SDK level, and every query,
	 * insert and delete below parses them.
	 */
	private static String calanderURL;
	private static String calanderEventURL;
	private static String calanderRemiderURL;

	private  static String CALENDARE_ADD_NOTICE = "该日程已经创建";
	private static String CALENDARS_NAME = "HNalarm";
	private static String CALENDARS_ACCOUNT_NAME = "alarm@calendar.example";
	private static String CALENDARS_DISPLAY_NAME = "提醒";

	static {
		
		// SDK 8 and later use the com.android.calendar authority, and older devices use the
		// calendar authority.
		if (Build.VERSION.SDK_INT >= 8) {
			calanderURL = "content://com.android.calendar/calendars";
			calanderEventURL = "content://com.android.calendar/events";
			calanderRemiderURL = "content://com.android.calendar/reminders";

		} else {
			calanderURL = "content://calendar/calendars";
			calanderEventURL = "content://calendar/events";
			calanderRemiderURL = "content://calendar/reminders";
		}
	}

	/**
	 * Returns an existing calendar id. Otherwise it creates a calendar and queries again, so the
	 * id comes from the same selection rule. Returns -1 if both steps fail.
	 */
	private static int checkAndAddCalendarAccounts(Context context) {
		
		int oldId = checkCalendarAccounts(context);
		if (oldId >= 0) {
			return oldId;
		} else {
			long addId = addCalendarAccount(context);
			if (addId >= 0) {
				return checkCalendarAccounts(context);
			} else {
				return -1;
			}
		}
	}

	/**
	 * Rows are sorted by access level ascending and the last one is taken, so the calendar with
	 * the highest access level wins; with levels 200 and 700, the 700 row is returned.
	 */
	private static int checkCalendarAccounts(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse(calanderURL), null, null, null,
				"calendar_access_level ASC ");

		if (null == cursor) {
			if (cursor != null) {
				cursor.close();
			}
			return -1;
		}

		try {

			if (cursor.getCount() > 0) {
				cursor.moveToLast();

				return cursor.getInt(cursor.getColumnIndex(Calendars._ID));
				
			} else {
				return -1;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// This is reached only when reading the row threw.
		return -1;
	}

	/**
	 * Creates a local, visible, owner-level calendar in the default time zone and returns its row
	 * id, or -1 when the insert yields null.
	 */
	private static long addCalendarAccount(Context context) {
		TimeZone timeZone = TimeZone.getDefault();
		ContentValues value = new ContentValues();
		value.put(Calendars.NAME, CALENDARS_NAME);

		value.put(Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
		value.put(Calendars.ACCOUNT_TYPE,
				CalendarContract.ACCOUNT_TYPE_LOCAL);
		value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);

		value.put(Calendars.VISIBLE, 1);
		value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
		value.put(Calendars.CALENDAR_ACCESS_LEVEL,
				Calendars.CAL_ACCESS_OWNER);

		value.put(Calendars.SYNC_EVENTS, 1);

		value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

		value.put(Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);

		value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

		Uri calendarUri = Uri.parse(calanderURL);
		// The provider accepts new Calendars rows only from a sync adapter, so the URI marks the
		// caller as one and names the same account name and type that the values carry.
		calendarUri = calendarUri
				.buildUpon()
				.appendQueryParameter(
						android.provider.CalendarContract.CALLER_IS_SYNCADAPTER,
						"true")
				.appendQueryParameter(Calendars.ACCOUNT_NAME,
						CALENDARS_ACCOUNT_NAME)

				.appendQueryParameter(Calendars.ACCOUNT_TYPE,
						CalendarContract.ACCOUNT_TYPE_LOCAL)
				.build();

		Uri result = context.getContentResolver().insert(calendarUri, value);
		// parseId reads the last path segment, so ".../calendars/5" gives 5.
		long id = result == null ? -1 : ContentUris.parseId(result);

		return id;
	}

	/**
	 * @param context
	 *            上下文
	 * @param title
	 *            日程标题
	 * @param description
	 *            日程描述
	 * @param startTime
	 *            开始的时间
	 * @param endTime
	 *            结束时间
	 * @param advanceTime
	 *            提前多长时间提醒
	 */
	public static void addCalendarEventRemind(Context context, String title,
			String description, long startTime, long endTime,
			int advanceTime, onCalendarRemindListener listener) {
		// Any negative id means that no calendar could be found or created.
		long calId = checkAndAddCalendarAccounts(context);
		if (calId < 0) { // 获取日历账户错误
			if (listener != null) {
				listener.onFailed(onCalendarRemindListener.Status._CALENDAR_ERROR);
			}
			return;
		}
		// An empty id means no matching instance was found. A repeat call with the same title,
		// description, calendar and start time is refused with _REPEAT_CREATE_ERROR.
		String eventId = queryCalendarEvent(context, calId, title, description, startTime, endTime);
		if (TextUtils.isEmpty(eventId)) {
			Uri newEvent = insertCalendarEvent(context, calId, title, description,
					startTime, endTime);
			if (newEvent == null) { // 添加日历事件失败直接返回
				if (listener != null) {
					listener.onFailed(onCalendarRemindListener.Status._EVENT_ERROR);
				}
				return;
			}
			// 事件提醒的设定
			long id = ContentUris.parseId(newEvent);

			ContentValues values = new ContentValues();
			// The reminder is tied to the event through the new event's id, stored as text.
			values.put(Reminders.EVENT_ID, id + "");
			// 提前minutes分钟有提醒
			values.put(Reminders.MINUTES, advanceTime);
			values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
			Uri uri = context.getContentResolver().insert(
					Uri.parse(calanderRemiderURL), values);
			if (uri == null) { // 添加闹钟提醒失败直接返回
				if (listener != null) {
					listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
				}
				return;
			}
			if (listener != null) {
				// Success passes the event id, not the reminder id, and delectCalendarEventById
				// later matches against this id.
				listener.onSuccess(id + "");
			}
		} else {
			if (listener != null) {
				listener.onFailed(onCalendarRemindListener.Status._REPEAT_CREATE_ERROR);
			}
		}
	}

	/**
	 * 插入日历事件
	 * 
	 * @param calId
	 *            日历账户的id
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	private static Uri insertCalendarEvent(Context context, long calId,
			String title, String description, long startTime, long endTime) {
		ContentValues event = new ContentValues();

		event.put(CalendarContract.Events.TITLE, title);
		event.put(CalendarContract.Events.DESCRIPTION, description);

		event.put(CalendarContract.Events.CALENDAR_ID, calId);

		event.put(CalendarContract.Events.DTSTART, startTime);
		event.put(CalendarContract.Events.DTEND, endTime);

		event.put(CalendarContract.Events.HAS_ALARM, 1);
		// 这里是获取时区，而不是写死 北京时间
		TimeZone tz = TimeZone.getDefault();
		event.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());

		// Returns the new event URI, or null if the provider rejects the insert; the caller treats
		// null as _EVENT_ERROR.
		Uri newEvent = context.getContentResolver().insert(
				Uri.parse(calanderEventURL), event);
		return newEvent;
	}

	/**
	 * 查询是否存在此日历事件
	 * 
	 * @param calId
	 *            日历
	 * @param title
	 *            标题
	 * @param description
	 *            描述
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	private static String queryCalendarEvent(Context context, long calId,
			String title, String description, long startTime, long endTime) {
        // Start and end, both in epoch milliseconds, are appended as path segments, so only
        // instances that overlap that window are scanned.
        Builder uriBuilder = Instances.CONTENT_URI.buildUpon();  
        ContentUris.appendId(uriBuilder, startTime);  
        ContentUris.appendId(uriBuilder, endTime);  
		Cursor cursor = context.getContentResolver().query(uriBuilder.build(), null,
				null, null, null);
		String eventId = "";
		if (cursor.moveToFirst()) {
			do {
				String title1 = cursor.getString(cursor.getColumnIndex(Instances.TITLE));
				String description1 = cursor.getString(cursor.getColumnIndex(Instances.DESCRIPTION));
				long calId1 = cursor.getLong(cursor.getColumnIndex(Instances.CALENDAR_ID));
                long mstartTime = cursor.getLong(cursor.getColumnIndex(Instances.DTSTART));
				// End time is not compared, so an instance with the same title, description,
				// calendar and start counts as a duplicate whatever its end.
				if (TextUtils.equals(title, title1) && TextUtils.equals(description, description1) && calId == calId1 && startTime == mstartTime) {
					eventId = cursor.getString(cursor.getColumnIndex(Instances.EVENT_ID));
					break;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return eventId;
	}

	/**
	 * 删除指定时间点的日历事件
	 * @param title 日程标题
	 * */
	public static void deleteCalendarEventRemind(Context context, String title, String description, long startTime, onCalendarRemindListener listener) {

		// Reads every row of the events table with no selection, and the matching is done in Java.
		Cursor eventCursor = context.getContentResolver().query(
				Uri.parse(calanderEventURL), null, null, null,
				null);

		if (null == eventCursor) {
			if (eventCursor != null) {
				eventCursor.close();
			}
			return;
		}

		try {
			if (eventCursor.getCount() > 0) {
				for (eventCursor.moveToFirst(); !eventCursor
						.isAfterLast(); eventCursor.moveToNext()) {

					final String titleString = eventCursor.getString(eventCursor
							.getColumnIndex(CalendarContract.Events.TITLE));
					final String descriptionString = eventCursor.getString(eventCursor
							.getColumnIndex(CalendarContract.Events.DESCRIPTION));
					final long startTimeString = eventCursor
							.getLong(eventCursor
									.getColumnIndex(CalendarContract.Events.DTSTART));

					// An empty title or description never matches. Every matching row is deleted
					// and each deletion calls onSuccess, so the listener may fire several times,
					// or never when nothing matches.
					if (!TextUtils.isEmpty(title)
							&& title.equals(titleString)
							&& !TextUtils.isEmpty(description)
							&& description.equals(descriptionString)
							&& startTime == startTimeString
							) {

						int id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
						Uri uri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), id);
						int rows = context.getContentResolver().delete(uri, null, null);

						if (rows == -1) {
							if (listener != null) {
								listener.onFailed(onCalendarRemindListener.Status._REMIND_ERROR);
							}
							return;
						}
						if (listener != null) {
							listener.onSuccess(id + "");
						}
					}
				}
			}
		} finally {
			if (eventCursor != null) {
				eventCursor.close();
			}
		}
	}
	
	/**
	 * 根据ID删除日历事件
	 * @param androidID ID
	 * */
	public static boolean delectCalendarEventById(Context context, String androidID) {
		// A calendar is ensured first; if that fails the method returns false before any query.
		long calId = checkAndAddCalendarAccounts(context);
		if (calId < 0) { // 获取日历账户错误
			return false;
		}

		Cursor eventCursor = context.getContentResolver().query(
				Uri.parse(calanderEventURL), null, null, null,
				null);

		if (null == eventCursor) {
			if (eventCursor != null) {
				eventCursor.close();
			}
			return false;
		}

		try {
			if (eventCursor.getCount() > 0) {
				for (eventCursor.moveToFirst(); !eventCursor
						.isAfterLast(); eventCursor.moveToNext()) {

				// _id is read as text so it can be compared directly with the given string: "42"
				// matches the row whose _id is 42.
				final String mAndroidID = eventCursor.getString(eventCursor
						.getColumnIndex("_id"));

					if (!TextUtils.isEmpty(androidID)
							&& androidID.equals(mAndroidID)) {
						int id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
						Uri uri = ContentUris.withAppendedId(Uri.parse(calanderEventURL), id);
						int rows = context.getContentResolver().delete(uri, null, null);

						if (rows == -1) {
							return false;
						}
						// The method returns after the first match, since _id identifies a single
						// row.
						return true;
					}
				}
			}
		
			return false;
		} finally {
			if (eventCursor != null) {
				eventCursor.close();
			}
		}

	}

	/**
	 * 日历提醒回调
	 */
	public interface onCalendarRemindListener {
		/**
		 * 产生的错误
		 */
		void onFailed(Status error);

		/**
		 * 回调参数
		 * 返回成功的Android提醒ID
		 */
		void onSuccess(String remindID);
		
		/**
		 * Each value names the step of addCalendarEventRemind that failed;
		 * deleteCalendarEventRemind also reports _REMIND_ERROR.
		 */
		enum Status {
			_CALENDAR_ERROR, _EVENT_ERROR, _REPEAT_CREATE_ERROR, _REMIND_ERROR,
		}
	}
	
	 /**
     * 将预约时间转换为指定日期的毫秒值
     * */
    public static long remindTimeCalculator(int year, int mouth, int day,
    		int hour, int min) {
    	// 获取毫秒值
    	   Calendar c = Calendar.getInstance();
           // Calendar months run 0 to 11, so a mouth of 3 becomes 2.
           int month = mouth - 1;  // 因为系统月份从0开始，所以要减1
		   // Seconds and milliseconds are cleared, so calls with the same arguments return the same
		   // result.
		   c.set(year, month, day, hour, min);// 设置日历
		   c.set(Calendar.SECOND, 0);
		   c.set(Calendar.MILLISECOND, 0);
           // The fields are read in the default time zone, so day 1, hour 0, min 0 gives local
           // midnight of that day as epoch milliseconds.
           long calMilliseconds = c.getTimeInMillis();
           return calMilliseconds;	
    	
    }
    
}
