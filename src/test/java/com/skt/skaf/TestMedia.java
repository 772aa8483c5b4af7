package com.skt.skaf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/** A small media provider in place of the device's: the phone's own audio files, each a ring tone, notification or alarm. */
public class TestMedia extends ContentProvider {
	private SQLiteDatabase db;

	static void register() {
		Robolectric.setupContentProvider(TestMedia.class, MediaStore.AUTHORITY);
	}

	/** Adds an internal audio file of one kind (is_ringtone, is_notification or is_alarm); gives its uri. */
	static Uri add(Context context, String title, String kind) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, title);
		// The title serves as its own sort key.
		values.put(MediaStore.Audio.Media.TITLE_KEY, title);
		// The kind is used as a column name, so it must be one of the three flag columns.
		values.put(kind, 1);
		return context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// Flags default to 0, so each file carries only the kind it was added with.
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, title TEXT, title_key TEXT,"
				+ " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// <volume>/audio/media; the selection takes no arguments here
		selection = "volume = ?" + (selection == null ? "" : " AND " + selection);
		return db.query("audio", projection, selection, new String[] {uri.getPathSegments().get(0)}, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stored from the uri's first segment, so a query on the same volume finds the row.
		values.put("volume", uri.getPathSegments().get(0));
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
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
		return "audio/ogg";
	}
}
