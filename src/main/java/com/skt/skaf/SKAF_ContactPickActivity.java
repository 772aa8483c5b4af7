/*
 * Queries every phone row sorted by display name and binds each row's name and number to the two
 * text views of a list item. A tap returns a Uri built from that row's id. Backing out leaves the
 * activity's default result, RESULT_CANCELED.
 */
package com.skt.skaf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists the phone entries of the contacts and returns the tapped one's content Uri to the
 * collaboration that asked for a contact (SKAF_Collaboration.requestReadContact).
 */
public class SKAF_ContactPickActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		String[] columns = {Phone.DISPLAY_NAME, Phone.NUMBER};
		// _ID is in the projection because a cursor adapter needs an _id column.
		Cursor cursor = managedQuery(Phone.CONTENT_URI, new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER},
				null, null, Phone.DISPLAY_NAME);
		ListView contactList = (ListView) findViewById(R.id.contactListView);
		contactList.setAdapter(new SimpleCursorAdapter(this, R.layout.listitemlayout, cursor, columns,
				new int[] {R.id.TextView01, R.id.TextView02}));
		contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id the adapter hands over is the row's _ID, so a tap on the contact with id
				// 11 returns Phone.CONTENT_URI with 11 appended.
				setResult(RESULT_OK, new Intent().setData(ContentUris.withAppendedId(Phone.CONTENT_URI, id)));
				finish();
			}
		});
	}
}
