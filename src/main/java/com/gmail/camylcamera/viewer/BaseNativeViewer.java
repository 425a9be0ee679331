package com.gmail.camylcamera.viewer;

import com.tq.app.libs.task.BaseTask;

/**
 * Base class of the native viewer task
 */
public abstract class BaseNativeViewer extends BaseTask {

	/**
	 * The description string is passed to BaseTask unchanged.
	 */
	public BaseNativeViewer(String message) {
		super(message);
	}
}
