/*
 * An in-memory contacts provider, registered under the contacts authority, that holds phone and
 * e-mail rows in two tables with the same columns. The query and insert methods take the table
 * name from the uri's second path segment, so a uri like data/phones reaches the phones table. A
 * third path segment narrows a query to one row by id.
 */
package com.skt.skaf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/** A small contacts provider in place of the device's: phone and e-mail entries. */
public class TestContacts extends ContentProvider {
	private SQLiteDatabase db;

	static void register() {
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	/** Adds a contact's phone entry, and its e-mail entry when it has one; gives the phone entry's id. */
	static long add(Context context, long rawContactId, String name, String number, String email) {
		ContentValues values = new ContentValues();
		values.put(Phone.RAW_CONTACT_ID, rawContactId);
		values.put(Phone.DISPLAY_NAME, name);
		// Email.DATA and Phone.NUMBER are both the data1 column, so the number put below replaces
		// the address in these same values; both rows share the raw contact id and name.
		if (email != null) {
			values.put(Email.DATA, email);
			context.getContentResolver().insert(Email.CONTENT_URI, values);
		}
		values.put(Phone.NUMBER, number);
		return ContentUris.parseId(context.getContentResolver().insert(Phone.CONTENT_URI, values));
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so entries last only as long as this provider
		// instance.
		db = SQLiteDatabase.create(null);
		for (String table : new String[] {"phones", "emails"}) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, display_name TEXT, data1 TEXT)");
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// data/phones, data/emails or one entry, data/phones/<id>
		if (uri.getPathSegments().size() > 2) {
			// For data/phones/5 there are three segments, so the caller's selection and arguments
			// are dropped and only the row with _id 5 matches.
			selection = "_id = ?";
			args = new String[] {uri.getLastPathSegment()};
		}
		// For data/emails, segment 1 is "emails", the table name.
		return db.query(uri.getPathSegments().get(1), projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
