/*
 * Looks up phone contacts by display name and walks the result through one static cursor.
 * setActivity must come first, and findFirstByName then runs the query and stores the cursor.
 * findNext, moveToIndex and destroyContact act on that stored cursor, so each needs a prior
 * findFirstByName. Each lookup step returns a fresh SKAF_Contact holding the row id and number, or
 * id -1 when the cursor cannot move.
 */
package com.skt.skaf;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;

public final class SKAF_ContactManager {
	private final static String TAG = SKAF.SKAF_LOG + SKAF_ContactManager.class.getSimpleName();
	
	private static SKAF_Activity activity = null;
	private static Cursor cursor;
	
	public static void setActivity(SKAF_Activity ctx){
		activity = ctx;
	}
	
	private static void destroyContact()
	{
		if ( cursor.isClosed() == false )
			cursor.close();
	}
	
	private static SKAF_Contact findFirstByName(String name, int sortorder)
	{
		Uri uriPhone = CommonDataKinds.Phone.CONTENT_URI;
		String pJoin[]={Phone.DISPLAY_NAME, Phone.NUMBER, Phone._ID};
		String whereCondition = null;
		String[] whereConditionArgs = null;

		// With a name, the query projects three columns and keeps only rows whose display name
		// matches exactly; without one, it returns every column of every phone row.
		if (name != null) {
			whereConditionArgs = new String[] { name };
			Log.e(TAG, "findFirstByName(name=" + name + ", sortorder=" + sortorder + ")::whereConditionArgs length=" + whereConditionArgs.length);
			whereCondition = CommonDataKinds.Phone.DISPLAY_NAME + " = ?";
		}

		SKAF_Contact result = new SKAF_Contact();
		String orderBy = CommonDataKinds.Phone.DISPLAY_NAME;
		
		if( name != null )
			cursor = activity.managedQuery(uriPhone, pJoin, whereCondition , whereConditionArgs, orderBy);
		else
			cursor = activity.managedQuery(uriPhone, null, null ,null, orderBy);
		
		result.cursor_rows_numbers = cursor.getCount();

		// With no rows, the result keeps count 0, id 0 and a null number.
		if( result.cursor_rows_numbers == 0 )
			return result;
		
		if (getColumnData(cursor, result) == false)
			result.id = -1;
		
		return result;
	}
	
	/**
	 * Example: for three matches, findFirstByName gives row 0 with count 3, two findNext calls
	 * give rows 1 and 2, and a third gives id -1.
	 */
	private static SKAF_Contact findNext()
	{
		SKAF_Contact result = new SKAF_Contact();
		
		boolean isMoved = getNextColumnData(cursor, result);
		// The count is set to 1 whatever happened, so only id tells whether the move succeeded.
		result.cursor_rows_numbers = 1;

		if( isMoved != true )
			result.id = -1;
		
		return result;
	}
	
	private static SKAF_Contact moveToIndex(int index)
	{
		SKAF_Contact result = new SKAF_Contact();
		
		boolean isMoved = getColumnDataFromIndex(cursor, result, index);
		result.cursor_rows_numbers = 1;

		if( isMoved != true )
			result.id = -1;
	
		return result;
	}	
	
	private static boolean getColumnData( Cursor cur, SKAF_Contact result )
	{
		boolean isMoved = true;

		if(cur.moveToFirst())
		{
			result.id = cur.getLong( cur.getColumnIndex( Phone._ID ) );
			result.phoneNum = cur.getString( cur.getColumnIndex(Phone.NUMBER));
		}
		else {
			Log.e(TAG, "cursor is already past the last entry");
			isMoved = false;
		}

		return isMoved;
	}
	
	private static boolean getNextColumnData( Cursor cur, SKAF_Contact result )
	{
		boolean isMoved = true;

		if(cur.moveToNext())
		{
			result.id = cur.getLong( cur.getColumnIndex( Phone._ID ) );
			result.phoneNum = cur.getString( cur.getColumnIndex(Phone.NUMBER));
		}
		else {
			Log.e(TAG, "cursor is already past the last entry");
			isMoved = false;
		}
		return isMoved;
	}
	
	private static boolean getColumnDataFromIndex( Cursor cur, SKAF_Contact result, int index )
	{
		boolean isMoved = true;
		
		// Positions are zero-based; an index below 0, or at or past the row count, fails, and
		// moveToIndex then sets id to -1.
		if(cur.moveToPosition(index))
		{
			result.id = cur.getLong( cur.getColumnIndex( Phone._ID ) );
			result.phoneNum  = cur.getString( cur.getColumnIndex(Phone.NUMBER));
		}
		else {
			Log.e(TAG, "fail to move");
			isMoved = false;
		}
		return isMoved;
	}

};
