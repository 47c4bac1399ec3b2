/*
 * Manages one local calendar owned by the app in the device calendar provider. The calendar is
 * found by its account name and type, and created as a sync adapter the first time it is needed.
 * Events are added to it with a reminder at their start and deleted by matching title and
 * description. Permission failures are caught and returned as -1, false or 0 instead of being
 * thrown.
 */
package com.melsatia.org.util.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * The schedule's reminders in the device calendar: a local calendar account of the app, events
 * with an alert at their start, removed again by title and text.
 */
public class CalendarUtils {
    /**
     * The account name and type together identify the app's calendar in both the lookup and the
     * insert.
     */
    static final String ACCOUNT_NAME = "dh@melsatia";
    static final String ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static final String CALENDAR_NAME = "日程";

    /** The id of the app's calendar, made when it is missing; -1 without calendar access or when the insert answers no id. */
    public static long checkAndAddCalendarAccount(Context context) {
        long id = findCalendar(context);
        // Any id found is reused, 0 included.
        if (id >= 0) return id;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The sync-adapter flag plus the account name and type on the insert Uri are what let the
        // provider accept a new calendar row for this local account.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE).build();
        try {
            Uri result = context.getContentResolver().insert(uri, values);
            // The new row's id is the last path segment of the returned Uri.
            return result == null ? -1 : Long.parseLong(result.getLastPathSegment());
        } catch (SecurityException | NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Finds the first calendar row with the app's account. Returns -1 when there is none or when
     * calendar permission is missing.
     */
    private static long findCalendar(Context context) {
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{ACCOUNT_NAME, ACCOUNT_TYPE}, null)) {
            // If several rows match, the first one is used.
            if (cursor != null && cursor.moveToFirst()) return cursor.getLong(0);
        } catch (SecurityException e) {
            // no calendar permission
        }
        return -1;
    }

    /** An event from begin to end (milliseconds) that alerts at its start. */
    public static boolean addCalendarEvent(Context context, String title, String description, long begin, long end) {
        // Creates the calendar if needed; without a calendar, nothing is inserted.
        long calendarId = checkAndAddCalendarAccount(context);
        if (calendarId < 0) return false;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, begin);
        // An end before the start is clamped to the start, so the event has zero length rather
        // than a negative one.
        event.put(CalendarContract.Events.DTEND, Math.max(end, begin));
        // HAS_ALARM marks the event as carrying reminders; the reminder row itself is added after
        // the event insert.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) return false;
            ContentValues reminder = new ContentValues();
            // The reminder links to the event through the id taken from the inserted event's Uri.
            // MINUTES 0 makes the alert fire at the start.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // true follows once the event is stored; the reminder insert's answer does not change
            // it.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (SecurityException | NumberFormatException e) {
            return false;
        }
    }

    /** Removes the events with this title and text; how many went. */
    public static int deleteCalendarEvent(Context context, String title, String description) {
        try {
            // Deletes every event whose title and description both match exactly, in any calendar,
            // since no calendar id is part of the selection. The provider's count is returned, or
            // 0 when permission is missing.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DESCRIPTION + "=?",
                    new String[]{title, description});
        } catch (SecurityException e) {
            return 0;
        }
    }
}
