/*
 * Reads the device calendar provider through the content resolver and works on the calendars whose
 * account name matches a pattern. The constructor loads those calendars once into m_GoogleCalList.
 * addNewEvent and getEventList then find a calendar by its ID in that list: addNewEvent inserts an
 * event and a reminder, and getEventList reads back up to three events as display strings. The
 * context must be an Activity, because each provider call casts it. Provider URIs are chosen by
 * whether SDK_INT is at least 8.
 */
package com.elrivia.corelib.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.elrivia.corelib.control.chart.DataObject.ObjectElement;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CCalendarWrapper {
	public static final String URLAPILVL_OVER_8 = ObjectElement.decodeString(""); //$NON-NLS-1$
	public static final String URLAPILVL_BELOW_8 = LayoutUtil.decode(""); //$NON-NLS-1$
	
	private static final String calendarUriKey = ObjectElement.decodeString(""); //$NON-NLS-1$
	private static final String calendarProjectionKey = LayoutUtil.decode(""); //$NON-NLS-1$
	
	/**
	 * Filled once by the constructor and never reloaded, so calendars added to the device later
	 * are not seen. Each entry's m_strCalID is the key that addNewEvent and getEventList match
	 * against.
	 */
	public ArrayList<CalendarItem> m_GoogleCalList;
	private Context context;
	
	/**
	 * Runs the provider query right away, so building this object costs a query and needs read
	 * access to the calendar.
	 */
	public CCalendarWrapper(Context context) {
		this.context = context;
		m_GoogleCalList = new ArrayList<CCalendarWrapper.CalendarItem>();
		loadCalendars();
	}
	
	/**
	 * Pairs an account name with a calendar ID string. addNewEvent parses the ID with
	 * Integer.parseInt, so it must be numeric text.
	 */
	public class CalendarItem {
		public String m_strAccount;
		public String m_strCalID;
	
		public CalendarItem(String account, String calId){
			m_strAccount = account;		
			m_strCalID = calId;
		}
	}
	
	/**
	 * projection[0] is read as the calendar ID and projection[1] as the account name, so the two
	 * entries must stay in that order.
	 */
	private void loadCalendars(){    	    	
    	String[] projection;      
    	projection = new String[] { ObjectElement.decodeString(""), LayoutUtil.decode("") };  		 
 
    	Uri calendars = null;
		if( Build.VERSION.SDK_INT >= 8)
			calendars = Uri.parse(ObjectElement.decodeString(""));
		else
			calendars = Uri.parse(LayoutUtil.decode(""));
		     
    	
    	Cursor managedCursor = ((Activity) context).getContentResolver().query(calendars, projection, null, null, null);
    	// A null cursor, such as when no provider answers the URI, leaves the list empty rather
    	// than failing.
    	if (managedCursor == null)
    		return;
    	
    	if (managedCursor.moveToFirst()) {
    		// Find the colums
    		int  Index0 = managedCursor.getColumnIndex(projection[1]);
    		int  Index1 = managedCursor.getColumnIndex(projection[0]);

    		String strAccount = null;
    		String strCalID = null;
    		do {
    			strAccount = managedCursor.getString(Index0);
    			strCalID = managedCursor.getString(Index1);
    			TRACE.d(ObjectElement.decodeString(""), String.format(LayoutUtil.decode(""), strAccount, strCalID));  //$NON-NLS-1$//$NON-NLS-2$
    			// String.matches needs the whole account name to match the pattern, not just a
    			// part of it.
    			if ( strAccount.matches(ObjectElement.decodeString("")) ){
    				m_GoogleCalList.add(new CalendarItem(strAccount, strCalID));    
    			}
    			
    		} while (managedCursor.moveToNext());
    	}
    	// Closed only after the loop. The early return above happens only when there is no cursor
    	// to close.
    	managedCursor.close();
    }
	
	/**
	 * Writes one event plus one reminder into each listed calendar whose ID equals strCalendar.
	 * Dates go through convertDateTime, so a date that cannot be parsed is stored as 0 ms. The
	 * method returns true even when no calendar matched or the insert failed.
	 */
	public boolean addNewEvent(String strCalendar, 
							String strTitle, 
							String strFromDate, 
							String strToDate,
							String strDESC, 
							int loc,
							int ringtone,
							String strLocation,
							boolean enableAlarm,
							int minBefore) {

		for( int i = 0; i < m_GoogleCalList.size(); i++) {
			// compare Current selection cal list and current iterator cal list
			// and write to the cal of same Index
			if( m_GoogleCalList.get(i).m_strCalID.equals(strCalendar)) {
				ContentValues event = new ContentValues();

				// I-1. Create EVENT , set ID, Title, Start/End Time, Desc, Loc etc.
				event.put(ObjectElement.decodeString(""), Integer.parseInt(m_GoogleCalList.get(i).m_strCalID)); //$NON-NLS-1$
				
				// The account column is added only on SDK 13 and below.
				if (Build.VERSION.SDK_INT <= 13) {
					event.put(LayoutUtil.decode(""), m_GoogleCalList.get(i).m_strAccount); // for old api
				}
				
				event.put(ObjectElement.decodeString(""), strTitle); //$NON-NLS-1$
				event.put(LayoutUtil.decode(""), convertDateTime(strFromDate)); //$NON-NLS-1$
				event.put(ObjectElement.decodeString(""), convertDateTime(strToDate)); //$NON-NLS-1$
				event.put(LayoutUtil.decode(""), strDESC); //$NON-NLS-1$
				event.put(ObjectElement.decodeString(""), loc); //$NON-NLS-1$
				event.put(LayoutUtil.decode(""), ringtone);	 //$NON-NLS-1$
				event.put(ObjectElement.decodeString(""), 1); //$NON-NLS-1$
				event.put(LayoutUtil.decode(""), 1); //$NON-NLS-1$
			
				// convertDateTime parses in the default time zone, so the event is tagged with
				// that same zone ID to keep the start and end times consistent.
				TimeZone timeZone = TimeZone.getDefault();
				event.put(ObjectElement.decodeString(""), timeZone.getID()); //$NON-NLS-1$
				event.put(LayoutUtil.decode(""), strLocation);	 //$NON-NLS-1$
				
		        // convertDateTime is called again just to log the values, so each date is parsed
		        // twice.
		        TRACE.d(ObjectElement.decodeString(""), String.format(LayoutUtil.decode(""), //$NON-NLS-1$
		        		strFromDate, convertDateTime(strFromDate), strToDate, convertDateTime(strToDate) ));
		        
		        // I-2. Request a insert into the Android Calendar class provider
				Uri eventsUri;
				Uri remindersUri;
				if (Build.VERSION.SDK_INT >= 8) {
					eventsUri = Uri.parse(ObjectElement.decodeString(""));						
					remindersUri = Uri.parse(LayoutUtil.decode(""));					
				} else {
					eventsUri = Uri.parse(ObjectElement.decodeString(""));											
					remindersUri = Uri.parse(LayoutUtil.decode(""));	
				}
		        // A null result means the provider refused the row, and in that case no reminder
		        // is written.
		        Uri insertUri = context.getContentResolver().insert(eventsUri, event);
				
		        
		        // I-3. insert a reminder for the inserted event.
		        if( insertUri != null ) {
		        	// retrieve the eventID from the inserted URI
				        long eventID = Long.parseLong(insertUri.getLastPathSegment());                                                       
				        ContentValues reminder = new ContentValues();
	
				        reminder.put(ObjectElement.decodeString(""), eventID); //$NON-NLS-1$
				        reminder.put(LayoutUtil.decode(""), minBefore); //$NON-NLS-1$
				        reminder.put(ObjectElement.decodeString(""), 1); //$NON-NLS-1$
		
				    	((Activity) context).getApplicationContext().getContentResolver().insert(remindersUri, reminder);	
			        
		        }
		        
		        
			}  
						
			
		}		
		return true;
		
	}
	
	
	/**
	 * Queries the events of the matching calendar with a selection built by appending its ID, and
	 * returns at most three items. An unknown ID returns an empty list.
	 */
	public ArrayList<EventItem> getEventList(String strCalendar) {
		EventItem eventItem;
		ArrayList<EventItem> eventList = new ArrayList<EventItem>();
		
		Uri calendars = null;
    	if( Build.VERSION.SDK_INT >= 8 )
    		calendars = Uri.parse(LayoutUtil.decode(""));     	
    	else
    		calendars = Uri.parse(ObjectElement.decodeString(""));     	
    	
    	String[] projection = null;      
    	  
		projection = new String[] { 
				LayoutUtil.decode(""),
				ObjectElement.decodeString(""), //$NON-NLS-1$
				LayoutUtil.decode("") 
		};	
		
		
		for( int i = 0; i < m_GoogleCalList.size(); i++) {
			if( m_GoogleCalList.get(i).m_strCalID.equals(strCalendar)) {
				
				// managedQuery gives the cursor's lifecycle to the Activity, which is why it is
				// never closed here.
				Cursor managedCursor = 
						((Activity)context).managedQuery(calendars, 
														projection, 
														new StringBuilder().insert(0, ObjectElement.decodeString("")).append(m_GoogleCalList.get(i).m_strCalID).toString(), 
														null,
														LayoutUtil.decode(""));
				
				
				// An empty cursor adds nothing to the list.
				if (managedCursor.moveToFirst()) {
					int fieldTitle = managedCursor.getColumnIndex(projection[0]); 
					int fieldStart = managedCursor.getColumnIndex(projection[1]);
					int fieldEnd = managedCursor.getColumnIndex(projection[2]);      
					
					int nCount = 0;
					
					do {						
						String title = managedCursor.getString(fieldTitle);
						// The start and end columns hold epoch milliseconds as text.
						// getDateTimeStr(String) formats them and turns null into "".
						String strStart = getDateTimeStr(managedCursor.getString(fieldStart));
						String strEnd = getDateTimeStr(managedCursor.getString(fieldEnd));
												
						nCount++;
						eventItem = new EventItem(title, strStart, strEnd);
						eventList.add(eventItem);
						
						
					} while ((managedCursor.moveToNext()) && (nCount < 3));
					
					
				}				
			}  
		} 	
		return eventList;
	}
	
	/**
	 * Formats the current time shifted by minutes. Date.setMinutes normalizes overflow: at 10:50
	 * with minutes = 20 it sets minute 70, which rolls over to 11:10. Negative values shift into
	 * the past.
	 */
	public static String getDateTimeStr(int minutes) {
		String strCurDate = null;
		Calendar sCalendar = Calendar.getInstance();	
		
		SimpleDateFormat sdf = new SimpleDateFormat(LayoutUtil.decode(""));		
		
		if( minutes == 0 ) {
			strCurDate = sdf.format(sCalendar.getTime());
		} else {
			Date curMinutes = sCalendar.getTime();
			curMinutes.setMinutes(curMinutes.getMinutes() + minutes);
			strCurDate = sdf.format(curMinutes);
		}
				
		return strCurDate;
	}

	/**
	 * Holds display strings already formatted by getDateTimeStr, not raw timestamps.
	 */
	public class EventItem {
		public String m_strTitle;
		public String m_strStartTime;
		public String m_strEndTime;
		
		public EventItem(String strTitle,
							String strStartTime,
							String strEndTime) {
			m_strTitle = strTitle;
			m_strStartTime = strStartTime;		
			m_strEndTime = strEndTime;
		}
	}
	
	
	
	/**
	 * Returns epoch milliseconds parsed in the default time zone, or 0L when parsing fails. The
	 * caller cannot tell a parse failure from a real 0.
	 */
	public long convertDateTime(String strDateTime) {
		DateFormat sdfCnv = new SimpleDateFormat(LayoutUtil.decode(""), Locale.KOREA); //$NON-NLS-1$
		Date date = null;
		try {
			date = sdfCnv.parse(strDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}		
		
		return date.getTime();
	}	
	
	/**
	 * Expects epoch milliseconds as decimal text. Null gives "", and non-numeric text throws
	 * NumberFormatException.
	 */
	public static String getDateTimeStr(String lTime) {
		if( lTime == null )
			return "";
		Date curTime = new Date(Long.parseLong(lTime));
		DateFormat sdf = new SimpleDateFormat(ObjectElement.decodeString(""));
		String strTime = sdf.format(curTime);		
		return strTime;
	}	
}
