package com.skt.skaf;

import android.hardware.Camera;

/**
 * Exposes the camera as a generic I/O device named "CAMERA": a read takes a picture and gives the
 * last picture's JPEG bytes; each picture taken is handed to the kernel.
 */
class CameraDevice extends SKAF_Device {

	private Camera camera = null;
	/**
	 * This is set from the request until the JPEG callback, so reads in between start no second
	 * picture.
	 */
	private boolean isTakingPicture = false;
	private byte[] lastPicture = null;

	public CameraDevice(SKAF_Activity activity) {
		setDeviceName("CAMERA");
	}

	private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera taken) {
			lastPicture = data;
			isTakingPicture = false;
			if (getSKAF_GenericIO() != null)
				getSKAF_GenericIO().native_GIO_NotiCBEx(getFd(), CALLBACK_TYPE_READ, RESULT_CAMERA_CAPTURE_SUCCESS, data);
		}
	};

	@Override
	public int GIO_DevOpen(int fd, String fileName) {
		// Camera.open gives null when there is no back camera and throws when the camera is in
		// use. Either way the open fails with -1.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null)
			return -1;
		setFd(fd);
		return fd;
	}

	@Override
	public int GIO_DevClose(int fd, String fileName) {
		if (camera != null) {
			camera.release();
			camera = null;
		}
		// Clearing the flag lets a reopened camera take pictures even if the last callback never
		// came.
		isTakingPicture = false;
		return 0;
	}

	@Override
	public Object GIO_DevRead(int fd, String fileName) {
		// Unless the callback runs before takePicture returns, this read gives the previous
		// picture. It gives null before the first picture.
		if (camera != null && !isTakingPicture) {
			isTakingPicture = true;
			// takePicture needs a running preview, and a picture stops the preview, so it is
			// started for every read.
			camera.startPreview();
			camera.takePicture(null, null, jpegCallback);
		}
		return lastPicture;
	}

	@Override
	public int GIO_DevWrite(int fd, String fileName, byte[] data) {
		return -1;
	}

	@Override
	public void GIO_OptionCommand(int fd, String fileName, String str0, String str1, String str2) {
	}
}
