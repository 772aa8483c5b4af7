/*
 * Connects native code to Android intents so that apps can exchange requests and results through
 * pouch files and byte arrays. jvm_COL_requestCollaboration sends a request either to a built-in
 * handler (outgoing call, contact pick, contact add, email attach) or to another app's launch
 * intent. Results come back through onActivityResult, from an activity result, from
 * colResultReceiver or from a null-data completion, and are passed to
 * native_COL_completeCollaboration. Incoming requests enter through SKAF_onCollaoborationCheck and
 * go to native_COL_ReceiveCollaboration, and replies leave through jvm_COL_completeCollaboration.
 * ProcessingIntent, reqPouchsPath, the static session list and the service-name queue carry state
 * between the start of a request and its completion.
 */
package com.skt.skaf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class SKAF_Collaboration {

	//Broadcast Constants
	public static final String SKAF_COL_RECVAPP = "com.skt.skaf.COL.RECEIVER";
	public static final String SKAF_COL_REQAPP = "com.skt.skaf.COL.REQUESTER";
	public static final String SKAF_COL_ACTION = "com.skt.skaf.COL.ACTION";
	public static final String SKAF_COL_RESULT =  "com.skt.skaf.COL.Result";
	public static final String SKAF_MIMETYPE = "com.skt.skaf.COL.mime";
	public static final String SKAF_URI = "com.skt.skaf.COL.URI";
	public static final String SKAF_INPOUCH = "com.skt.skaf.COL.inPouch";
	public static final String SKAF_INPOUCH_SIZE = "com.skt.skaf.COL.inPouch.Size";                            
	public static final String SKAF_OUTPOUCH = "com.skt.skaf.COL.outPouch";
	public static final String SKAF_OUTPOUCH_SIZE = "com.skt.skaf.COL.outPouch.Size";                            
	public static final String SKAF_SESSION_ID = "com.skt.skaf.COL.SessionID";
	public static final String SKAF_NONE = "com.skt.skaf.COL.none";	
	
	public static final String START_FROM_ANN = "com.skt.skaf.START_FROM_ANN";	

	public static final String REQ_CALLAPP = "com.skt.skaf.COL.REQ.CALLAPP";	

	public static final String REQ_EMAILAPP = "com.skt.skaf.COL.REQ.EMAILAPP";
	
	public static final String REQ_CONATCTAPP = "com.skt.skaf.COL.REQ.CONATACTAPP";	
	
	public static final String PHONE_NUM = "#NUMBER:";
	public static final String NAME = "#NAME:";	
	public static final String EMAIL = "#EMAIL:";	
	public static final String NOTES = "#NOTES:";		
	
	public static final String PROXY_TARGET = "com.skt.skaf.COL.ProxyTarget";
	public static final String JAVA_REQ = "com.skt.skaf.COL.JAVAReq";
	
	//Intent Actions
	private static final String ACTION_ATTATCH = "android.intent.action.ATTACH";
	private static final String ACTION_SEND = "android.intent.action.SEND";		
	private static final String ACTION_COL_RESULT = "com.skt.skaf.action.Result";			
	private static final String ACTION_SAVE = "com.skt.skaf.action.SAVE";	
	private static final String ACTION_PICK = "android.intent.action.GET_CONTENT";			

	private static final String CHECK_SVC_TYPE = "SERVICE";
    
	/**
	 * Log tag made of the shared SKAF log prefix plus this class's name.
	 */
	String tag = SKAF.SKAF_LOG + getClass().getName();
	private Activity mainAc;
	//Result Receiver
	colResultReceiver  resultReceiver;
	
	/**
	 * Holds the request that is waiting for completion. The request methods and
	 * SKAF_onCollaoborationCheck set it, and onActivityResult reads it and sets it back to null.
	 */
	public Intent ProcessingIntent = null;
	
	/**
	 * Only slot 1 is used. requestReadContact stores the combined pouch path there, and
	 * onResultContactPick reads it back to learn where to write the picked contact. The array is
	 * static, so every instance shares it.
	 */
	private static String[] reqPouchsPath = {
    		null, null, null, null, 
    		null, null, null, null,
    		null, null
    		};

	/**
	 * Set to REQ_CALLAPP or REQ_CONATCTAPP when an external activity is started without asking for
	 * a result. The null-data branch of onActivityResult clears it when it completes that request.
	 */
	public static String CollaborationForResume = null;


	/**
	 * Activity request code for the contact picker. onActivityResult handles it separately from
	 * the other codes between 1 and 10.
	 */
	public static final int PICK_CONTACT_CODE = 1;
	public static final int SEND_EMAIL_CODE = 10;
	
	/**
	 * SKAF_onCollaoborationCheck stops queueing at this count. serviceName therefore holds at most
	 * 20 names, and its 21st slot only ever receives nulls from the shift in
	 * jvm_COL_completeCollaboration.
	 */
	public static final int maxSvcCount = 20;
	public static String[] serviceName = {null, null,null,null ,null  ,null ,null ,null , null, null,
	                                      null, null, null, null, null, null, null, null, null, null, null};	
	/**
	 * Number of queued service names. SKAF_onCollaoborationCheck increments it and
	 * jvm_COL_completeCollaboration decrements it.
	 */
	public static int pendingSvcCount = 0;
	
	/**
	 * Session IDs of requests that wait for a result broadcast, with -1 marking a free slot.
	 * currentReqCount counts the used slots, up to maxReqCount.
	 */
	private static int reqIdList[];
	private static int maxReqCount = 5;
	private static int currentReqCount = 0;
	
	
	/**
	 * Keeps the activity for queries, intents and receiver registration. It refills every session
	 * slot with -1.
	 */
	public SKAF_Collaboration(Activity parent){
		mainAc = parent;
		reqIdList = new int[maxReqCount];
		for(int i=0;i<maxReqCount;i++) reqIdList[i]=-1;
	}
	/************************************************************************
	 * onResultContactPick(int, int, Intent)
	 * Writes the picked contact into the output pouch file.
	 * return value
	 * size of the written pouch, 0 on failure
	*************************************************************************/
	
	private int onResultContactPick(int requestCode, int resultCode, Intent data){
		BufferedWriter bufferWriter=null;
		int completeReqPouchSize = 0;
		// Only a successful pick is written to the pouch
		if (resultCode == Activity.RESULT_OK) { 

			// Slots 2 and 3 are the unzip directory and file name. For "/a/in.zip###/b/out.txt"
			// the contact is written to "/b/out.txt".
			String[] reqPouch = dividePouchPath(reqPouchsPath[1]);
			if((reqPouch[2]==null)||(reqPouch[3])==null){
				return 0;
			}
			String pouchPathName ;
			pouchPathName = reqPouch[2]+"/"+reqPouch[3];

			// The picked URI is queried, and the number, raw contact ID and display name are read
			// from its first row.
			Uri contactData = data.getData();
			Cursor c = mainAc.managedQuery(contactData, null, null, null, null); 
			if (c.getCount() > 0) {
				String phoneNumber = null;
				String contactID = null;
				String ContactMail = null;
				
				c.moveToFirst(); 
				phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)); 
				contactID = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				
				String contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			       
			        // The EUC-KR decoding is only logged. contactName keeps the value read from
			        // the cursor.
			        if (contactName != null) try {
			               String str = new String(contactName.getBytes(), "EUC-KR");
			                Log.d(tag, "display name (EUC-KR) " + str);
			        } catch (UnsupportedEncodingException e) {
			                Log.e(tag, "display name (EUC-KR) failed !!!!");
			               e.printStackTrace();
			        }
			        
			       if (contactName == null || contactName == null)
			        contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			       c.deactivate();
			       c.close();
		      
				   // Emails are looked up by raw contact ID in the Email data table. Only the DATA
				   // column of the first row is kept.
				   if(contactID != null){
			        // Contact's email address
					String email_addr = ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString();
					String mail_where =  "raw_contact_id"+"="+contactID;
					Uri itemUri = Uri.parse(email_addr);
					Cursor mailcursor = mainAc.managedQuery(itemUri,null,mail_where,null,null);
					
					if(mailcursor.getCount()==0) mailcursor.close();
					else {
						mailcursor.moveToFirst();
						for(int i=0; i<mailcursor.getCount();i++){
							mailcursor.moveToNext();
						}
						mailcursor.moveToFirst();
						ContactMail = mailcursor.getString(mailcursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						mailcursor.deactivate();
						mailcursor.close();
					}
				}
				
				String completeReqPouch;
				
				// Builds one line in the form "#NAME:A#NUMBER:123#EMAIL:a@b", and the email part
				// is left out when there is none. requestAddContact parses this same layout.
				if(ContactMail!=null)completeReqPouch = NAME+contactName+PHONE_NUM+phoneNumber+EMAIL+ContactMail;
				else completeReqPouch = NAME+contactName+PHONE_NUM+phoneNumber;
	
				try{
					// FileWriter creates the file or replaces its contents, so any earlier pouch
					// at that path is overwritten.
					bufferWriter = new BufferedWriter(new FileWriter(pouchPathName));
					bufferWriter.write(completeReqPouch);
				}
				catch(FileNotFoundException e){
					e.printStackTrace();
					return 0;
				}
				catch(IOException e){
					e.printStackTrace();
					return 0;
				}
				finally{
					// Flushing and closing happen in finally, so the data reaches the file before
					// its size is reported. A failure to close also returns 0.
					if(bufferWriter!=null){
						try {
							bufferWriter.flush();
							bufferWriter.close();
						} catch (IOException e) {
							e.printStackTrace();
							return 0;
						}
					}
				}
				// The size is the byte length in the platform default charset. For example,
				// "#NAME:A#NUMBER:123" gives 6+1+8+3 = 18.
				completeReqPouchSize = completeReqPouch.getBytes().length;
			}
			// The stored path is cleared only on RESULT_OK. A cancelled pick returns 0 and leaves
			// the path in place.
			reqPouchsPath[1] = null;
        }
		return completeReqPouchSize;
	}  

	
	/************************************************************************
	 * onActivityResult(int, int, Intent)
	 * Completes a pending collaboration through native_COL_completeCollaboration.
	 * return value
	 * NONE
	*************************************************************************/
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		int completeReqPouchSize = 0;
		String retAction;
		byte[] outPouch;
		
		// Codes 1 to 10 are activity request codes from this class. Any other value is a session
		// ID, which colResultReceiver passes with the broadcast as data.
		if(  (requestCode >= 1) && (requestCode <= 10)){
			switch(requestCode){
			case PICK_CONTACT_CODE :
				completeReqPouchSize = onResultContactPick(requestCode,resultCode, data);
				//read Receiver
				Bundle bundle = ProcessingIntent.getExtras();
				retAction = ProcessingIntent.getAction();
				String receiveApp = bundle.getString(SKAF_COL_RECVAPP);
				byte[] requestOutPouch = bundle.getByteArray(SKAF_OUTPOUCH);
				// The activity code is replaced by the stored session ID, so native code receives
				// the session and not the code 1.
				requestCode = bundle.getInt(SKAF_SESSION_ID);
				ProcessingIntent = null;
				// A pouch size of 0 tells native code that nothing was written, whether the pick
				// was cancelled or writing failed.
				native_COL_completeCollaboration(requestCode, receiveApp, retAction, requestOutPouch, completeReqPouchSize, resultCode);
				break;

			default:
				// For any other activity code, SKAF_NONE is used as the action, receiver and
				// pouch.
				retAction = SKAF_NONE;
				outPouch = SKAF_NONE.getBytes();
				String receiveApp2 = SKAF_NONE;
				native_COL_completeCollaboration(requestCode, receiveApp2, retAction, outPouch, completeReqPouchSize, resultCode);
				break;
			}
		}
		else{
			if(data!=null){
				Bundle bundle = data.getExtras();
				Context context = mainAc.getApplicationContext();
				retAction = data.getAction();
				String receiveApp = bundle.getString(SKAF_COL_RECVAPP);
				outPouch = bundle.getByteArray(SKAF_OUTPOUCH);
				completeReqPouchSize = bundle.getInt(SKAF_OUTPOUCH_SIZE);
				// A result broadcast is used only if it names this package. Native code then
				// receives the last package segment, for example "app" from "x.y.app".
				if(!receiveApp.equals(context.getPackageName())) 
					return;
				else 
					receiveApp = receiveApp.substring(receiveApp.lastIndexOf('.')+1);
				native_COL_completeCollaboration(requestCode, receiveApp, retAction, outPouch, completeReqPouchSize, resultCode);
			}
			//Call completeCollaboration here
			else{
				// With no data, only a pending outgoing call or contact add is completed.
				// requestOutgoingCall and requestAddContact left ProcessingIntent for that case,
				// and the pouch passed on is the placeholder with size 0.
				Bundle bundle = ProcessingIntent.getExtras();
				//read Receiver
				String receiveApp = bundle.getString(SKAF_COL_RECVAPP);
				retAction = ProcessingIntent.getAction();
				if((retAction.equals(Intent.ACTION_SEND))&&(receiveApp != null)&&(receiveApp.equals(REQ_CALLAPP))||
						((retAction.equals(ACTION_SAVE))&&(receiveApp != null)&&(receiveApp.equals(REQ_CONATCTAPP)))){
					// The session ID stored in ProcessingIntent replaces the request code before
					// native code is called.
					requestCode = bundle.getInt(SKAF_SESSION_ID);  //To complete, resultof ReqCall.
					CollaborationForResume = null;
					ProcessingIntent = null;
					native_COL_completeCollaboration(requestCode, receiveApp, retAction, SKAF_NONE.getBytes(), 0, resultCode);
				}
			}
		}
	}	

	/*************************************************************************
	 * 
	 * jvm_COL_completeCollaboration
	 * 
	 *  int sessionID, 
	 * String receiverApp,  
	 * String action, 
	 * byte[] outPouch, 
	 * int outPouchSize,
	 * int result(RESULT_OK or RESULT_CANCEL..) 
	 * 
	 *************************************************************************/
	private void jvm_COL_completeCollaboration(int sessionID, String receiverApp, String action, byte[] outPouch, int outPouchSize, int result, int serviceFlag){
		
		// Without a package manager the reply is dropped quietly.
		Context context = mainAc.getBaseContext();
		if(null == context.getPackageManager()) return;
		String packageName, className;
		// A bare name such as foo gets the fixed package prefix, and its class becomes that
		// package plus ".foo".
		if(receiverApp.contains(".")==false){
			packageName = "com.skt.skaf."+receiverApp;
			className = packageName+"."+receiverApp;
		}
		else{	
			// A name that already has the prefix keeps it as the package, and its last segment is
			// repeated for the class: "<prefix>bar" gives class "<prefix>bar.bar". Any other
			// dotted name is treated as a full class name, so "a.b.C" gives package "a.b".
			if(receiverApp.contains("com.skt.skaf.")) {
				className = receiverApp+receiverApp.substring(receiverApp.lastIndexOf("."));
				packageName = receiverApp;
			}
			else{
				packageName = receiverApp.substring(0, receiverApp.lastIndexOf("."));
				className = receiverApp;
			}
		}
		
		Intent actionIntent = new Intent(ACTION_COL_RESULT);

		actionIntent.putExtra(SKAF_COL_RECVAPP, packageName);
		actionIntent.putExtra(SKAF_COL_ACTION, action); 
		actionIntent.putExtra(SKAF_SESSION_ID, sessionID);

		// Pouch extras are added only when the size is positive. With a size of 0 the receiver
		// gets only the action, session and result.
		if(outPouchSize > 0) { 
			actionIntent.putExtra(SKAF_OUTPOUCH, outPouch); 
			actionIntent.putExtra(SKAF_OUTPOUCH_SIZE, outPouchSize);			
		}
		actionIntent.putExtra(SKAF_COL_RESULT, result);

		// Bit 0x10 is set by SKAF_onCollaoborationCheck for requests that carried a SERVICE name.
		// The reply then starts the service directly, and its category comes from the oldest
		// queued name.
		if((serviceFlag & 0x10) > 0){
			actionIntent.setClassName(packageName, className);
			actionIntent.addCategory("com.skt.skaf.category."+serviceName[0]); 
			// Shifts the queue left by one, so ["s1","s2",null,…] becomes ["s2",null,…]. The
			// category was built from "s1" before the shift.
			for(int i=0;i<(maxSvcCount-1);i++) { 
				serviceName[i] = serviceName[i+1];
				serviceName[i+1] = null;
			}
			context.startService(actionIntent);
			pendingSvcCount--;
		}
		else{
			// Without the service bit, the reply is broadcast with ACTION_COL_RESULT, which a
			// registered colResultReceiver picks up.
			context.sendBroadcast(actionIntent);
		}
	}
	

	/************************************************************************
	 * 
	 * requestOutgoingCall(String, Stirng);
	 * 
	 ***********************************************************************/
	private int requestOutgoingCall(String requester, String customURI, int sessionID){
		// Slots 0 and 1 give the directory and name of the request pouch, which holds the number
		// to dial.
		String[] reqPouch = dividePouchPath(customURI);

		if((reqPouch[0]==null)||(reqPouch[1])==null){
			return -2;
		}
		java.io.File file =null;
		java.io.FileReader reader = null;
		java.io.BufferedReader br = null;
		try{
		  file = new java.io.File(reqPouch[0],reqPouch[1]);
		      reader = new java.io.FileReader(file);
		  br = new java.io.BufferedReader(reader);
		}
		catch(java.io.FileNotFoundException e1){	
			// Returns SKAF.T_E_BADPATHNAME when the file is missing, -1 on a null pointer, -2 on a
			// bad path or a read error, SKAF.T_E_INVALID when the number tag is absent, and 1 when
			// the call has started.
			return SKAF.T_E_BADPATHNAME;
		}
		catch(java.lang.NullPointerException e2){
			return -1;
		}
		
		try{
			String curLine = br.readLine();
		    // Only the first line is read. The number is everything after "#NUMBER:", so
		    // "#NAME:A#NUMBER:123" dials "123".
		    int startIndex = curLine.indexOf(PHONE_NUM);
		    if(startIndex>=0){ 
		    	int length = PHONE_NUM.length();
		    	String phoneNumber = curLine.substring((startIndex+length));
		    	br.close();
		    	// ACTION_CALL places the call directly without a dialer step, and it needs the
		    	// CALL_PHONE permission.
		    	Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
		    	Intent thisIntent = new Intent();
		    	thisIntent.putExtra(SKAF_COL_RECVAPP, requester);
		    	thisIntent.putExtra(SKAF_SESSION_ID, sessionID);
		    	thisIntent.setAction(Intent.ACTION_SEND);
		    	// Records an ACTION_SEND request for REQ_CALLAPP, so that the null-data branch of
		    	// onActivityResult can complete the session after the call.
		    	ProcessingIntent = thisIntent;
		    	CollaborationForResume = REQ_CALLAPP;	    	
		    	mainAc.startActivity(callIntent);
		    	return 1;
		    }
		    else {
		    	br.close();
		    	return SKAF.T_E_INVALID;
		    }
		}
		catch(java.io.IOException e)
		{	return -2;}
	}
	
	
	/************************************************************************
	 * 
	 * requestReadContact(String, Stirng);
	 * 
	 ***********************************************************************/
	private int requestReadContact(String requester, String action, String customURI, byte[] outPouch, int outPouchSize, int sessionID){
		String [] reqPouchPath = dividePouchPath(customURI);
		// The unzip parts are required because onResultContactPick writes the picked contact
		// there.
		if((reqPouchPath[2]==null)||(reqPouchPath[3])==null ) 
			return -2;
		Intent contactIntent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts/"));
		// Stores the whole combined path for onResultContactPick to split again.
		reqPouchsPath[1] = customURI;
		// The pick is handled by an explicit activity in this package and not by the system
		// contact picker.
		contactIntent.setClassName(mainAc, "com.skt.skaf.SKAF_ContactPickActivity");
	 	Intent thisIntent = new Intent();
	 	// Keeps the requester's out-pouch and session so that onActivityResult can return them to
	 	// native code.
	 	thisIntent.putExtra(SKAF_OUTPOUCH, outPouch);
	 	thisIntent.putExtra(SKAF_OUTPOUCH_SIZE, outPouchSize);
	 	thisIntent.putExtra(SKAF_COL_RECVAPP, requester);
	 	thisIntent.putExtra(SKAF_SESSION_ID, sessionID);
	 	thisIntent.setAction(ACTION_PICK);
	 	ProcessingIntent = thisIntent;
	 	// PICK_CONTACT_CODE sends the result into the special case in onActivityResult.
	 	mainAc.startActivityForResult(contactIntent, PICK_CONTACT_CODE);
	 	
	 	return 1;
	}
	
	
	/************************************************************************
	 * 
	 * requestAddContact(String, Stirng);
	 * 
	 ***********************************************************************/
	private int requestAddContact(String requester, String customURI, int sessionID){
		int indexName,indexPhone,indexMail;
		String name, phone, mail;
		
		String [] reqPouchPath = dividePouchPath(customURI);

		if((reqPouchPath[0]==null)||(reqPouchPath[1])==null ) 
			return -2;
		java.io.File file =null;
		java.io.FileReader reader = null;
		java.io.BufferedReader br = null;
		try{
		   file = new java.io.File(reqPouchPath[0],reqPouchPath[1]);
		   reader = new java.io.FileReader(file);
		  br = new java.io.BufferedReader(reader);
		}
		catch(java.io.FileNotFoundException e1){	
			return -1;
		}
		catch(java.lang.NullPointerException e2){
			return -1;
		}
		try{
			String curLine = br.readLine();
		    // Parses the layout written by onResultContactPick. "#NAME:A#NUMBER:123#EMAIL:a@b"
		    // gives name "A", phone "123" and mail "a@b", and without an email tag the phone runs
		    // to the end of the line.
		    indexName = curLine.indexOf(NAME);
		    indexPhone = curLine.indexOf(PHONE_NUM);
		    indexMail = curLine.indexOf(EMAIL);
		    if(indexName>=0){ 
		    	int lengthName = NAME.length();
		    	int lengthPhone = PHONE_NUM.length();
		    	int lengthMail = EMAIL.length();
		    	name = curLine.substring((indexName+lengthName),indexPhone);
		    	// A contact without a mail address has no email part.
		    	phone  =(indexMail>=0) ? curLine.substring((indexPhone+lengthPhone),indexMail) : curLine.substring(indexPhone+lengthPhone);
		    	mail = (indexMail>=0) ? curLine.substring((indexMail+lengthMail)) : null;
		    }
		    else {
		    	br.close();
		    	return -2;
		    }
		}
		catch(java.io.IOException e)
		{	return -2;}
		
		
		// Uses the standard contact-insert extras name, phone, email and phone_type. The phone
		// type is fixed to TYPE_MAIN.
		Intent contactIntent = new Intent(Intent.ACTION_INSERT, Uri.parse("content://com.android.contacts/contacts")); 
	 	contactIntent.putExtra("name", name);
	 	contactIntent.putExtra("phone", phone);
	 	contactIntent.putExtra("email", mail);
	 	contactIntent.putExtra("full_mode", "yes");	
	 	contactIntent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
	 	
	 	Intent thisIntent = new Intent();
	 	thisIntent.putExtra(SKAF_COL_RECVAPP, requester);
	 	thisIntent.putExtra(SKAF_SESSION_ID, sessionID);
	 	thisIntent.setAction(ACTION_SAVE);
	 	// Records an ACTION_SAVE request for REQ_CONATCTAPP, which the null-data branch of
	 	// onActivityResult later completes.
	 	ProcessingIntent = thisIntent;
	 	try{
	 		br.close();
	 	}
	 	catch(java.io.IOException e)
	 	{	return -2;}
	 	CollaborationForResume = REQ_CONATCTAPP;
	 	mainAc.startActivity(contactIntent);
	 	return 1;
	}
	
	/************************************************************************
	 * 
	 * requestEmailWithAttacthment
	 * 
	 ***********************************************************************/
	private int requestEmailWithAttacthment() {
		// Always reports SKAF.T_E_NOTSUPPORTTYPE, so an email attach request never starts
		// anything.
		return SKAF.T_E_NOTSUPPORTTYPE;
	}
	
	
	/************************************************************************
	 * 
	 * requestSKAFCollaboration
	 * 
	 ***********************************************************************/

	private int requestSKAFCollaboration(String requester, String action, byte[] mime, byte[] inPouch, int inPouchSize, byte[] outPouch, int outPouchSize, int sessionID){
		PackageManager packageManager = null;
		Context baseContext = null;
		Context context = null;
		String receiveApp = null;
				
		Intent intent = null;
		// receiveApp is this app's own package. It is sent as SKAF_COL_REQAPP so the target knows
		// where to address its reply.
		if(mainAc.getBaseContext() != null)
		{
			baseContext = mainAc.getApplicationContext();
			packageManager = mainAc.getPackageManager();
			context = baseContext;
			receiveApp = baseContext.getPackageName();
		}
		if(requester != null && packageManager != null){
			String packageName;
			// A bare target name gets the fixed package prefix, and dotted names are used as they
			// are.
			if(requester.contains(".")==false) packageName = "com.skt.skaf."+requester;
			else packageName = requester;
			
			// Returns SKAF.T_E_NOTEXIST when the target package has no launch intent.
			intent = packageManager.getLaunchIntentForPackage(packageName);
			if(null == intent) return SKAF.T_E_NOTEXIST;					
		}
		else{
			// With no target or no package manager, an empty intent without a component is used.
			intent = new Intent();
		}
		
		if(null == intent){
			return -2;
		}
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// A given action replaces the launch action, and the launcher category is added again.
		if(action != null){
			intent.setAction(action);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		
		if(action != null) { 
			intent.putExtra(SKAF_COL_ACTION, action); 
		}
		if(mime!= null){ 
			intent.putExtra(SKAF_URI, mime); 
		} 
		
		intent.putExtra(SKAF_INPOUCH, inPouch);
		intent.putExtra(SKAF_INPOUCH_SIZE, inPouchSize);
		intent.putExtra(SKAF_OUTPOUCH, outPouch);
		intent.putExtra(SKAF_OUTPOUCH_SIZE, outPouchSize);
		intent.putExtra(SKAF_SESSION_ID, sessionID);
		if(context != null)intent.putExtra(SKAF_COL_REQAPP, receiveApp);
		
		// Only requests that expect output are tracked. pushReqList fails with -23 when all five
		// slots are in use, and the receiver is registered after the push so that its count check
		// passes.
		if(outPouchSize!=0){
			if(false == pushReqList(sessionID)){
				return -23;
			}
			regColReceiver();
		}

		// While the phone is ringing nothing is launched. SKAF.T_E_INVALIDSTATUS is returned after
		// the session is released, and the receiver is removed if no session is left.
		if(SKAF.CALL_STATE == TelephonyManager.CALL_STATE_RINGING){
			// Nothing was started, so the session and its receiver are given back.
			if(outPouchSize!=0 && popReqList(sessionID) && currentReqCount == 0)
				unregColReceiver();
			return SKAF.T_E_INVALIDSTATUS;
		}	
		else{
			mainAc.startActivity(intent);
			return 1;
		}
	}
	
	
	
	/************************************************************************
	 * 
	 * jvm_COL_requestCollaboration(String , String , byte[] , byte[] , int , byte[] , int , int)
	 * 
	 * return value
	 * 
	 * 1 Success
	 * -2 Fail the output pouch is not exist.
	 * -3 Fail the output pouch path is wrong.
	 * 
	*************************************************************************/
			
	private int jvm_COL_requestCollaboration(final String receiveApp, String action, byte[] uri, byte[] inPouch,
			int inPouchSize,byte[] outPouch, int outPouchSize, int sessionID){
		// The URI bytes are decoded with the default charset into the combined pouch path
		// "zipPath###unzipPath".
		String tempDataURI = new String(uri);
		// The built-in targets are matched first. A built-in target with an action it does not
		// handle returns 1 and does nothing.
		if(receiveApp.equals(REQ_CALLAPP)){    
			if(action.equals(Intent.ACTION_SEND))
				return requestOutgoingCall(receiveApp, tempDataURI, sessionID);
		}
		else if(receiveApp.equals(REQ_EMAILAPP)){	
			if(action.equals(ACTION_ATTATCH))
				return requestEmailWithAttacthment();	
		}			
		else if(receiveApp.equals(REQ_CONATCTAPP)){
			if(action.equals(ACTION_PICK))
				return requestReadContact(receiveApp, action, tempDataURI,outPouch, outPouchSize,sessionID);
			else if(action.equals(ACTION_SAVE))
				return requestAddContact(receiveApp, tempDataURI,sessionID);
		}
		else{
			// Any other receiver is treated as an app to launch with the pouch extras.
			return requestSKAFCollaboration(receiveApp, action, uri, inPouch, inPouchSize, outPouch, outPouchSize, sessionID);
		}
		return 1;
	}

   /**
    * Implemented in a native library. It receives every completed session from onActivityResult.
    */
   private native void native_COL_completeCollaboration(int sessionID, String receiverApp,  String action, byte[] outPouch, int outPouchSize, int reslt);
   native int native_COL_ReceiveCollaboration(String receiverApp,  String action, byte[] mimetype, byte[] inPouch, int inPouchSize, byte[] outPouch, int outPouchSize, int sessionID, int flag);	

   
	/************************************************************************
	 * 
	 * SKAF_onCollaoborationCheck(Intent);    
	 * Read...
	 * 1. sessionId
	 * 2. URI
	 * 3. inPouchpath
	 * 4. outPouchpath
	 * Then call Native.             
	 * 
	 ***********************************************************************/
	
	public void SKAF_onCollaoborationCheck(Intent ableCollaboration ){
		int inPouchSize, outPouchSize, sessionID;
		int flag = 0;
		// Once 20 service names are pending, new requests are dropped, which keeps the serviceName
		// index in range.
		if(pendingSvcCount>=maxSvcCount) { return; }
        	// The request is accepted only if it carries at least one of the URI, in-pouch or
        	// session extras.
        	if(ableCollaboration.hasExtra(SKAF_URI) || 
        			ableCollaboration.hasExtra(SKAF_INPOUCH)||
        			ableCollaboration.hasExtra(SKAF_SESSION_ID)
        			); 
        	else {
        		return;
			}
		
		
		Bundle reqInfo = ableCollaboration.getExtras();
		String reqAction = ableCollaboration.getAction();
		// The requester comes from SKAF_COL_REQAPP, which requestSKAFCollaboration fills with the
		// sender's package.
		String receiveApp = reqInfo.getString(SKAF_COL_REQAPP);
		byte[] mime = reqInfo.getByteArray(SKAF_URI);
		
		
		sessionID = reqInfo.getInt(SKAF_SESSION_ID);
		
		// The flag passed to native code marks 0x1 when JAVA_REQ is present and 0x10 when a
		// SERVICE name was queued.
		if(ableCollaboration.hasExtra(JAVA_REQ)) {
			flag = 0x1;
		}
		
		if(ableCollaboration.getStringExtra(CHECK_SVC_TYPE) != null) {
			// Names are appended at pendingSvcCount, so jvm_COL_completeCollaboration answers them
			// in arrival order.
			serviceName[pendingSvcCount] = ableCollaboration.getStringExtra(CHECK_SVC_TYPE);
			Log.i(tag, "SKAF_Collaboration.serviceName : " + serviceName[pendingSvcCount]);
			pendingSvcCount++;
				flag |= 0x10;

		}
		
		// Missing values become SKAF_NONE placeholders with size 0, so native code is never given
		// null here.
		if(receiveApp == null) receiveApp = SKAF_NONE;
		if(mime == null) mime = SKAF_NONE.getBytes();
		
		byte[] inPouch;
		if(ableCollaboration.hasExtra(SKAF_INPOUCH)){
			inPouch = reqInfo.getByteArray(SKAF_INPOUCH);
			inPouchSize = reqInfo.getInt(SKAF_INPOUCH_SIZE);
		}
		else{
			inPouch = SKAF_NONE.getBytes();
			inPouchSize = 0; 
		}	

		byte[] outPouch;
		if(ableCollaboration.hasExtra(SKAF_OUTPOUCH)){
			outPouch = reqInfo.getByteArray(SKAF_OUTPOUCH);
			outPouchSize = reqInfo.getInt(SKAF_OUTPOUCH_SIZE);
		}
		else{
			outPouch = SKAF_NONE.getBytes();
			outPouchSize = 0;
		}
		
    	if(reqInfo == null || reqAction == null ) return ;

		// Keeps the incoming intent as the pending request before handing it to native code.
		ProcessingIntent = ableCollaboration;
		native_COL_ReceiveCollaboration(receiveApp, reqAction, mime, inPouch, inPouchSize, outPouch, outPouchSize, sessionID, flag);

	}  
    	
    /**
     * Both lookup methods ignore their arguments and return SKAF.T_E_NOTSUPPORTMETHOD.
     */
    private int native_COL_SearchURIHandler(String req_action, String dataURI, String data2, int reqID){
    		return SKAF.T_E_NOTSUPPORTMETHOD;
    }
    private int native_COL_SearchMIMEHandler(String req_action, String mimeType, String prefix, int reqID)
    {
    		return SKAF.T_E_NOTSUPPORTMETHOD;
    }
    

  
	/************************************************************************
	 * 
	 * dividePouchPath(String ); 
	 * 
	 * Fill the output with array of 4 elements;
 	 * zippedFilePath, zippedFileName, unzipFilePath, unzipFileName
	 *  - empty parts become null
	 * 
	 ************************************************************************/
	
	private String[] dividePouchPath(String combinedPouchPath){
		// A null input gives null.
		if(combinedPouchPath == null) 	return null;
		Log.i(tag, "dividePouchPath string : " + combinedPouchPath);
		String subPath[] = null;
		String outputStr[] = null;
		// Splits on "###" and then on the last "/". For example, "/a/in.zip###/b/out.txt" gives
		// ["/a","in.zip","/b","out.txt"].
		subPath = combinedPouchPath.split("###");
		
		//ZIP path
		outputStr = new String[]{
				subPath[0].substring(0,subPath[0].lastIndexOf("/")),
				subPath[0].substring(subPath[0].lastIndexOf("/")+1),
				subPath[1].substring(0,subPath[1].lastIndexOf("/")),
				subPath[1].substring(subPath[1].lastIndexOf("/")+1),
		};
		
		int i;
		for(i=0;i<outputStr.length;i++){
			// Empty parts become null, so "/in.zip###/b/" gives [null,"in.zip","/b",null] and the
			// callers' null checks reject it.
			if("".equals(outputStr[i])) outputStr[i] = null;
		}
		
		return outputStr;
	}
	
	
	
	/************************************************************************
	 * 
	 * regColReceiver(void)
	 * 
	 ************************************************************************/
	
	public void regColReceiver(){
		// One receiver serves every pending request.
		if(currentReqCount > 0 && resultReceiver == null){
			resultReceiver = new colResultReceiver();   
			mainAc.registerReceiver(resultReceiver, new IntentFilter(ACTION_COL_RESULT)); 
		}
	}
	/************************************************************************
	 * 
	 * unregColReceiver(void)
	 * 
	 ************************************************************************/
	public void unregColReceiver(){
		// Does nothing when no receiver is registered. It does not check currentReqCount, so
		// callers check the count first.
		if(resultReceiver != null) {
			if(currentReqCount > 0){
			}
			mainAc.unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
	}
	
	
	/**
	 * Frees the first slot holding the session and decrements the count. It returns false for an
	 * unknown session.
	 */
	private boolean popReqList(int sessionID){
		for(int i=0;i<maxReqCount;i++){
			if(reqIdList[i]==sessionID){
				reqIdList[i] = -1;
				currentReqCount-=1;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Takes the first free slot. It returns false once all maxReqCount slots are used.
	 */
	private boolean pushReqList(int sessionID){
		for(int i=0;i<maxReqCount;i++){
			if(reqIdList[i]==-1){
				reqIdList[i] = sessionID;
				currentReqCount+=1;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports whether the session is still waiting, without changing the list.
	 */
	private boolean findReqList(int sessionID){
		for(int i=0;i<maxReqCount;i++){
			if(reqIdList[i]==sessionID){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Receives result broadcasts sent by jvm_COL_completeCollaboration and completes only the
	 * sessions that this process is tracking.
	 */
	class colResultReceiver extends BroadcastReceiver{
		@Override   
		public void onReceive(Context context, Intent intent) {     
			String act = intent.getAction();   
			// A missing session extra gives -100 and a missing result gives 5. A session of -100
			// matches only if it was pushed.
			int sessionID = intent.getIntExtra(SKAF_SESSION_ID, -100);
			int result = intent.getIntExtra(SKAF_COL_RESULT, 5);
			if(act.equals(ACTION_COL_RESULT)&&(findReqList(sessionID)==true)){
				String receiveApp = intent.getStringExtra(SKAF_COL_RECVAPP);
				// The result must also name this package, which jvm_COL_completeCollaboration
				// places in SKAF_COL_RECVAPP.
				if(receiveApp.equals(mainAc.getPackageName())){
					// The session ID is passed as the request code, and a session outside 1 to 10
					// uses the data branch of onActivityResult.
					onActivityResult(sessionID, result, intent);
					// The session is released after handling, and the receiver is removed once no
					// session is left.
					popReqList(sessionID);
					if(currentReqCount == 0)
						unregColReceiver();
				}
				else return;
			}
		} 
	} 


}
