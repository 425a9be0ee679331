/*
 * Sets the owning FocusModel's focusDone flag on any autofocus result, ignoring success, so a
 * pending capture can go ahead.
 */
package com.gmail.camylcamera.model;

import android.hardware.Camera;

class FocusCallback implements Camera.AutoFocusCallback
{
	final FocusModel owner;

	FocusCallback(FocusModel parent)
	{
		this.owner = parent;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera)
	{
		owner.focusDone = true;
	}
}
