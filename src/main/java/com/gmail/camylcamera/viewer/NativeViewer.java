/*
 * Builds a view intent for an image file and posts it to the main thread, where
 * ViewerIntentRunnable hands it to the callback. The callback is held weakly, so setListener must
 * run before execute, and nothing happens once the callback is collected.
 */
package com.gmail.camylcamera.viewer;

import android.content.Intent;
import android.net.Uri;

import com.tq.app.libs.utils.TaskScheduler;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * wrap the functionality of start Native Viewer
 */
public class NativeViewer extends BaseNativeViewer {

	private final File file;
	WeakReference<ViewerCallback> listenerRef;

	public NativeViewer(File file) {
		super("create native viewer");
		this.file = file;
	}

	@Override
	public void execute() {
		if (listenerRef.get() != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			TaskScheduler.post(TaskScheduler.getMainHandler(), new ViewerIntentRunnable(this, intent));
		}
	}

	public void setListener(ViewerCallback listener) {
		this.listenerRef = new WeakReference<>(listener);
	}

}
