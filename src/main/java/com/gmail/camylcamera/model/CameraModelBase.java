/*
 * Base camera model that owns the preview view, runs burst capture and video recording, and sends
 * captured frames to the SaveDataHandler service. The constructor creates the preview inside the
 * container and binds the service; onServiceConnected stores the Messenger that sendImageData
 * needs, and failures reach the ResultCallback as false with an empty path. onResume registers the
 * save receiver and opens the camera, while onPause unregisters it, stops burst and recording, and
 * releases the preview. Burst counters are shared with BurstPreviewCallback, which updates them
 * under lock, and with SaveResultReceiver.
 */
package com.gmail.camylcamera.model;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.Vibrator;
import android.view.ViewGroup;

import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.services.SaveDataHandler;
import com.gmail.camylcamera.view.CallbackCameraPreview;
import com.tq.app.libs.exception.NullArgumentException;

import java.io.IOException;

/**
 * basic functionality for capture data
 */
public abstract class CameraModelBase implements ServiceConnection, CameraController {

	/**
	 * Null between releasePreview and the next createPreview.
	 */
	CallbackCameraPreview preview;

	private Context context;

    /**
     * parameters for capture burst data
     */
    int burstCount;
	/**
	 * Frames to capture in one burst, read from the key_num_burst preference.
	 */
	int burstTotal;
	long lastShotTime;
	long lastFrameTime;
	/**
	 * Minimum spacing between burst shots in milliseconds, -1 when no burst is running.
	 */
	long burstIntervalMs;

	private MediaRecorder recorder;
	private MediaRecorder.OnErrorListener errorListener = new RecorderErrorListener(
			this);
	private Messenger serviceMessenger;
	private String outputPath;
	protected SharedPreferences prefs;
	/**
	 * Guards the burst counters while preview frames arrive in BurstPreviewCallback.
	 */
	protected final Object lock = new Object();
	private Camera.PreviewCallback burstPreviewCallback = new BurstPreviewCallback(
			this);
	private BroadcastReceiver saveReceiver = new SaveResultReceiver(this);
	private final ViewGroup container;
	private ResultCallback resultCallback;

    public CameraModelBase(Context context, ViewGroup container) {
		if (context == null) {
			throw new NullArgumentException("context could not be null");
		}
		this.context = context ;
		this.container = container ;
		// Burst count, burst interval and vibration are stored here as strings and parsed on use.
		prefs = getContext().getSharedPreferences("camyl_camera_pref",
				Context.MODE_PRIVATE);
		createPreview();
		Intent intent = new Intent(getContext(), SaveDataHandler.class);
		// Binding is asynchronous: serviceMessenger stays null until onServiceConnected, and
		// frames sent before that are reported as failures.
		getContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	protected void createPreview() {
		preview = new CallbackCameraPreview(getContext());
		// The container must not be null, as the constructor calls this before any other setup.
		container.addView(getPreview());
	}

	protected void releasePreview() {
		if (preview != null) {
			preview.releaseCamera();
			preview = null;
		}
		// Removes every child of the container, not only the preview.
		container.removeAllViews();
	}

	protected Context getContext() {
		return this.context;
	}

	@Override
	public void startBurst() {
		if (preview != null) {
			// A non-numeric preference throws NumberFormatException; the default 0 leads to the
			// not-set branch.
			burstTotal = Integer.valueOf(prefs.getString("key_num_burst", "0"));
			// 1. check if the value had been set correctly...
			if (burstTotal > 0) {
				// Torch mode keeps the light on across the burst; failing to set it is logged and
				// the burst goes on without it.
				if (hasFlash()) {
					try {
						// 1. Turn on the torch
						Camera.Parameters params = preview.getCamera().getParameters();
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						preview.getCamera().setParameters(params);
					} catch (RuntimeException ex) {
						Errors.logError(ex);
					}
				}

				// 2. setup burst parameters
				float currentInterval = Float
						.valueOf(prefs.getString("key_burst_interval", "0.1"));

				// 3. install our own preview callback
				preview.setExternalPreviewCallback(burstPreviewCallback);
				// Set up housekeeping
				burstIntervalMs = Math.round(currentInterval * 1000);
				lastShotTime = System.currentTimeMillis();
				burstCount = 0;
				// With lastShotTime at -1 the first frame passes the interval check; the interval
				// comes from seconds, so 0.1 becomes Math.round(100.0) = 100 ms.
				lastShotTime = -1;

				// 4. Show toast
				AppUtils.showToast(getContext(),
						getString(R.string.start_burst_shot));
			} else {
				AppUtils.showToast(getContext(),
						getString(R.string.burst_shot_num_not_set));
				// setResultCallback must have been called before, as this branch does not check
				// for null.
				getResultCallback().onResult(false, "");
			}
		} else {
			getResultCallback().onResult(false, "");
		}

	}

	/**
	 * Undoes startBurst: detaches the frame callback, switches flash from torch back to on, and
	 * resets the counters; onPause calls it even when no burst runs.
	 */
	final void stopBurst() {
		if (preview != null) {
			preview.setExternalPreviewCallback(null);
		}

		if (hasFlash() && preview != null) {
			Camera.Parameters params = preview.getCameraParameters();
			if (params != null) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				preview.getCamera().setParameters(params);
			}
		}

		lastShotTime = -1;
		lastFrameTime = -1;
		burstIntervalMs = -1;
		burstCount = 0;
	}

	/**
	 * Without a connected service the frame is dropped and reported as a failure, if a callback is
	 * set.
	 */
	protected void sendImageData(byte[] data, int width, int height, int format, int orientation) {
		if (serviceMessenger != null) {
			ImageModelBuilder imageBuilder = new ImageModelBuilder(data,
					System.currentTimeMillis());
			imageBuilder.setWidth(width).setHeight(height)
					.setFormat(format).setOrientation(orientation);
			Message msg = Message.obtain(null, 1);
			msg.obj = imageBuilder.build();
			sendMessage(msg);
		} else {
			if (getResultCallback() != null) {
				getResultCallback().onResult(false, "");
			}
		}
	}

	private void sendMessage(Message message) {
		try {
			// A RemoteException is logged and reported as a failure, as when the service is not
			// connected.
			serviceMessenger.send(message);
		} catch (RemoteException e) {
			Errors.logError(e);
			if (getResultCallback() != null) {
				getResultCallback().onResult(false, "");
			}
		}
	}

	protected String getString(int resId) {
		return getContext().getString(resId);
	}

	@Override
	public void startRecording() {
		// Recording needs an open camera; without one the callback gets false at once.
		if (preview == null || preview.getCamera() == null) {
			getResultCallback().onResult(false, "");
			return;
		}
		// If prepareRecorder already released the recorder, releaseRecorder below finds it null
		// and does nothing.
		if (prepareRecorder()) {
			recorder.start();
		} else {
			getResultCallback().onResult(false, "");
			releaseRecorder();
		}
	}

	/**
	 * Follows the MediaRecorder order: stop and unlock the camera, then camera, sources, output
	 * format, encoders, preview surface, output file, prepare. Returns false when prepare fails or
	 * a step throws NullPointerException; other runtime exceptions reach the caller.
	 */
	private boolean prepareRecorder() {
		boolean result = true;
		try {
			recorder = new MediaRecorder();
			// Step 1: Unlock and set camera to MediaRecorder
			Camera camera = preview.getCamera();
			camera.stopPreview();
			camera.unlock();
			recorder.setCamera(camera);

			// Step 2: Set sources
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// Step 3: Set output format and encoding
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

			// Step 4: Set output file
			recorder.setPreviewDisplay(preview.getSurfaceHolder()
					.getSurface());
			recorder.setOnErrorListener(errorListener);
			// Files are named VIDEO plus the current milliseconds with an .mp4 suffix, inside the
			// videos directory.
			outputPath = new StoragePaths(getContext()).getVideosDir()
					+ "/VIDEO" + System.currentTimeMillis() + ".mp4";
			recorder.setOutputFile(outputPath);

			// Step 5: Prepare configured MediaRecorder
			try {
				recorder.prepare();
			} catch (IllegalStateException | IOException ex) {
				Errors.logError(ex);
				releaseRecorder();
				result = false;
			}
		} catch (NullPointerException ex) {
			Errors.logError(ex);
			result = false;
		}
		return result;
	}

	@Override
	public void stopRecording() {
		// A null recorder means nothing is recording, so onPause can call this unconditionally;
		// the path is reported before the recorder stops.
		if (recorder != null) {
			if (resultCallback != null) {
				resultCallback.onResult(true, outputPath);
			}
			// stop recording and release camera
			releaseRecorder();
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop(); // stop the recording
			} catch (IllegalStateException ex) {
				// A recorder that never started has nothing to stop.
				Errors.logError(ex);
			}
			recorder.reset(); // clear recorder configuration
			recorder.release(); // release the recorder object
			recorder = null;
			// Relocking takes the camera back from MediaRecorder; it is then reopened so the
			// preview runs again.
			preview.getCamera().lock(); // lock camera for later use
			// Release Camera.
			preview.releaseCamera();
			// Camera is available again..
			preview.openCamera();
		}
	}

	@Override
	public void onResume() {
		// 1. Register the save status receiver
		registerSaveReceiver();
		// 2. Reopen the camera preview
		if (preview == null) {
			createPreview();
		}
		// After onPause has released the preview, a fresh one is created above before the camera
		// opens.
		preview.openCamera();
	}

	@Override
	public void onPause() {
		// 1. unregister broadcast
		unregisterSaveReceiver();
		// 2. Release detail
		stopBurst();
		stopRecording();
		// 3. Release camera preview
		if (preview != null) {
			releasePreview();
		}
	}

	@Override
	public void unbind() {
		getContext().unbindService(this);
	}

	private void registerSaveReceiver() {
		getContext().registerReceiver(
				saveReceiver,
				new IntentFilter("com.gmail.camylcamera.data.path.done.save"));
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
	 * logged here.
	 */
	private void unregisterSaveReceiver() {
		try {
			getContext().unregisterReceiver(saveReceiver);
		} catch (Exception ex) {
			Errors.logError(ex);
		}
	}

	public CallbackCameraPreview getPreview() {
		return preview;
	}

	@Override
	public Camera.Parameters getCameraParameters() {
		if (preview != null) {
			return preview.getCameraParameters();
		}
		return null;
	}

	@Override
	public boolean applyCameraParameters(Camera.Parameters params) {
		if (preview != null) {
			return preview.applyCameraParameters(params);
		} else {
			return false;
		}
	}

	@Override
	public void reopenPreview() {
		if (preview == null) {
			createPreview();
			preview.openCamera();
		} else {
			preview.reopenCamera();
		}
	}

	@Override
	public boolean toggleFlash() {
		if (preview != null) {
			return preview.toggleFlash();
		}
		return false;
	}

	public boolean hasFlash() {
		return preview != null && preview.getFlash();

	}

	public void vibrate() {
		// Anything but "true", ignoring case, disables the 100 ms vibration.
		boolean doVibrate = Boolean.parseBoolean(prefs.getString("key_vibrate", "false"));
		if (doVibrate) {
			Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(100);
			}
		}
	}

	@Override
	public void setResultCallback(ResultCallback callback) {
		this.resultCallback = callback;
	}

	protected ResultCallback getResultCallback() {
		return resultCallback;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Wraps the service binder so sendImageData can post messages to it.
		serviceMessenger = new Messenger(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Frames sent after a disconnect are reported as failures.
		serviceMessenger = null;
	}
}
