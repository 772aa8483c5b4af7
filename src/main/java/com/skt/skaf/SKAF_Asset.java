/*
 * Opens application assets for native code through a static AssetManager. The constructor stores
 * that manager and then calls the native SetThisPointer, so the static methods depend on the
 * constructor having run first.
 */
package com.skt.skaf;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class SKAF_Asset {

	static AssetManager mAsset;	
	
	public SKAF_Asset(AssetManager asset){

		mAsset = asset;
		this.SetThisPointer();
	}
	
	/**
	 * @param name
	 * @return InputStream
	 */
	public final static InputStream ResFileOpen(String name){	//get the inputstream of resource
		
		InputStream is = null;
		
		try {
			is = mAsset.open(name, AssetManager.ACCESS_RANDOM);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Null when the open failed; the exception is only printed.
		return is;
	}	
	
	/**
	 * @param AssetFile
	 * @return File Descriptor
	 */
	public final static int ResGetFd(InputStream AssetFile){
		
		// The cast throws ClassCastException for any stream not returned by AssetManager.open.
		return ((AssetManager.AssetInputStream) AssetFile).getAssetInt();
	}
	
	public final static void ResFileClose(InputStream AssetFile){
		
		try {
			AssetFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
    public native void SetThisPointer();
}
