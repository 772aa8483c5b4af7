/*
 * Base class for devices driven through the generic I/O layer. It keeps the device name, the
 * descriptor and the SKAF_GenericIO link that subclasses use to report back. The open, close,
 * read, write and option operations are left abstract for each subclass to implement.
 */
package com.skt.skaf;

import android.util.Log;

abstract class SKAF_Device {
	public final static int CALLBACK_TYPE_OPEN 	= 0;
	public final static int CALLBACK_TYPE_READ 	= 1;
	public final static int CALLBACK_TYPE_WRITE = 2;
	public final static int CALLBACK_TYPE_CONTROL = 3;
	public static final int RESULT_ERROR = 0;
	public static final int RESULT_SUCCESS = 1;
	public static final int RESULT_CAMERA_CAPTURE_SUCCESS = 0;
	
	private String deviceName;
	private SKAF_GenericIO genericIO;	
	private int fd;
	
	public SKAF_Device(){
		
	}

	public void setFd(int fd){
		this.fd = fd;
	}
	
	public int getFd(){
		return fd;
	}
	
	public void setDeviceName(String deviceName){
		this.deviceName = deviceName;
	}
	
	public String getDeviceName(){
		return deviceName;
	}

	public void setSKAF_GenericIO(SKAF_GenericIO genericIO){
			this.genericIO = genericIO;
	}
	
	public SKAF_GenericIO getSKAF_GenericIO(){
		return genericIO;
	}
	
	abstract public void GIO_OptionCommand(int fd, String fileName, String str0, String str1, String str2);
	abstract public int GIO_DevOpen(int fd, String fileName);
	abstract public int GIO_DevClose(int fd, String str);
	abstract public Object GIO_DevRead(int fd, String fileName);
	abstract public int GIO_DevWrite(int fd, String fileName, byte[] data);
	
	/**
	 * Parses a short, or logs and returns -1 when parsing fails; "abc" and "40000" (above 32767)
	 * both give -1.
	 */
	public short toInt(String value){
			short result = -1;
			
			try{
			result = Short.parseShort(value);
			}catch(Exception e){
				Log.e("SKAF_GenericIO", e.toString());
				}
			
			return result;
		}

	/**
	 * Returns the first character, or a space when value is empty or null.
	 */
	public char toChar(String value){
			char result = ' ';
			
			try{
			result = value.charAt(0);
			}catch(Exception e){
				Log.e("SKAF_GenericIO", e.toString());
			}
			
			return result;
		}	

	}
