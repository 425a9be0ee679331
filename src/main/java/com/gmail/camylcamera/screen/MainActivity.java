/*
 * Runs the camera screen. CameraHolder owns the preview and reports each opened camera back
 * through onCameraOpened, which fits the zoom, focus and flash controls; click handling routes
 * every control to the holder. Save results arrive in onResult, which asks the PhotoLoader for a
 * fresh count. A receiver listens for count changes, and ThumbnailListener receives the newest
 * photo. A timer shot is two runnables on a main-looper handler, and onPause removes both. A
 * permission grant resumes whichever action, camera start or recording, was waiting for it.
 */
package com.gmail.camylcamera.screen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gmail.camylcamera.BaseActivity;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.adapter.ColorArrayAdapter;
import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.camera.CameraCallback;
import com.gmail.camylcamera.camera.CameraHolder;
import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.camera.PhotoLoader;
import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.folder.SettingsDialogFragment;
import com.gmail.camylcamera.model.ResultCallback;
import com.gmail.camylcamera.view.ComboSeekBar;
import com.tq.app.libs.utils.PermissionUtils;

import java.util.List;

/**
 * The camera screen: preview, shutter with timer, burst, video, flash, camera switch, colour
 * effect, zoom, focus mode, the latest photo, settings and the home page.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		ResultCallback, CameraCallback
{
	/**
	 * Created in onCreate on the preview view; every camera action on this screen goes through it.
	 */
	CameraHolder camera;
	/**
	 * Replaced each time showPopup runs, so it holds only the most recent popup.
	 */
	PopupWindow popup;
	/**
	 * Visible only while a timer shot is pending. CountdownTask and TimerShotTask reach it
	 * directly.
	 */
	TextView countDownText;
	TextView fileNumText;
	ImageView thumbnail;
	View loadingBar;
	// timer delays in ms
	int pendingDelay;
	/**
	 * Zero makes the shutter shoot at once. Any other value schedules TimerShotTask that far ahead
	 * and seeds pendingDelay for the countdown.
	 */
	int timerDelay;
	/**
	 * Bound to the main looper so the countdown and the timer shot run on the UI thread and can
	 * update views.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	Runnable countDownRunnable = new CountdownTask(this);
	private Runnable timerShotTask = new TimerShotTask(this);

	private Button timerButton, recordButton, flashButton;
	private SeekBar zoomBar;
	private ComboSeekBar focusBar;
	private View homePanel;
	private WebView webView;
	private PhotoLoader photoLoader;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private BroadcastReceiver fileCountReceiver = new FileCountReceiver(this);
	/**
	 * These mirror the button labels and change only through showRecording and showFlash.
	 */
	private boolean recording, flashOn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		camera = new CameraHolder(this, R.id.cameraPreview);
		camera.setListener(this);
		bindViews();
		registerReceiver(fileCountReceiver, new IntentFilter("com.gmail.camylcamera.file.num.change"));
		// The same pixel size is passed as both width and height, making the photo load target a
		// 48dp square.
		int size = AppUtils.dpToPx(this, 48);
		photoLoader = new PhotoLoader(this, size, size, new ThumbnailListener(this));
		// Asks for the photo count once at start, so it does not wait for the first save.
		photoLoader.broadcastCount();
	}

	private void bindViews()
	{
		countDownText = (TextView) findViewById(R.id.tvCountDown);
		fileNumText = (TextView) findViewById(R.id.tvFileNum);
		thumbnail = (ImageView) findViewById(R.id.ivThumbnail);
		loadingBar = findViewById(R.id.pbLoading);
		timerButton = (Button) findViewById(R.id.btTimer);
		recordButton = (Button) findViewById(R.id.btRecord);
		flashButton = (Button) findViewById(R.id.btFlash);
		zoomBar = (SeekBar) findViewById(R.id.sbZoom);
		focusBar = (ComboSeekBar) findViewById(R.id.csbFocus);
		homePanel = findViewById(R.id.homePanel);
		webView = (WebView) findViewById(R.id.wvHome);

		// All of these share this activity as their click listener, and onClick dispatches on the
		// view id.
		int[] buttons = {R.id.btShutter, R.id.btTimer, R.id.btBurst, R.id.btRecord, R.id.btFlash,
				R.id.btSwitchCamera, R.id.btColorEffect, R.id.btSettings, R.id.btHome, R.id.ivThumbnail};
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
		zoomBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));
		focusBar.setOnItemSelectedListener(new CameraParamListener(this, "focus-mode"));
		webView.setWebViewClient(new MainWebViewClient(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// onPause stops the preview, so every resume starts the camera again.
		camera.startCamera();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// a pending timer would take the picture without a camera
		handler.removeCallbacks(countDownRunnable);
		handler.removeCallbacks(timerShotTask);
		// The countdown was just cancelled, so its text would otherwise stay frozen on screen.
		countDownText.setVisibility(View.GONE);
		camera.stopPreview();
	}

	@Override
	protected void onDestroy()
	{
		// Teardown runs in the reverse order of onCreate: receiver, then photo loader, then camera
		// holder, all before super.onDestroy.
		unregisterReceiver(fileCountReceiver);
		photoLoader.cancelLoad();
		camera.unbind();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If any requested permission was denied, nothing resumes and the waiting action stays
		// undone.
		if (!PermissionUtils.hasPermissions(this, permissions))
			return;
		// Request code 1 restarts the camera and code 2 turns recording on; other codes do
		// nothing.
		if (requestCode == 1)
			camera.startCamera();
		else if (requestCode == 2)
		{
			// This finishes the record press that skipped showRecording for lack of audio
			// permission, so the label now catches up.
			camera.setRecording(true);
			showRecording(true);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btShutter:
			// For example, a 3000 ms timer posts the countdown at once and the shot 3000 ms later,
			// both on the same handler.
			if (timerDelay == 0)
				camera.takePicture();
			else
			{
				// Reset on every press so the countdown always starts from the full delay.
				pendingDelay = timerDelay;
				countDownText.setVisibility(View.VISIBLE);
				handler.post(countDownRunnable);
				handler.postDelayed(timerShotTask, timerDelay);
			}
			return;
		case R.id.btTimer:
			// The options view is inflated fresh on each press, and each option carries its own
			// value for TimerOptionListener.
			View options = LayoutInflater.from(this).inflate(R.layout.timer_popup, null, false);
			options.findViewById(R.id.btTimerOff).setOnClickListener(new TimerOptionListener(this, 0));
			options.findViewById(R.id.btTimer3).setOnClickListener(new TimerOptionListener(this, 3));
			options.findViewById(R.id.btTimer5).setOnClickListener(new TimerOptionListener(this, 5));
			options.findViewById(R.id.btTimer10).setOnClickListener(new TimerOptionListener(this, 10));
			showPopup(options, view);
			return;
		case R.id.btBurst:
			camera.startBurst();
			return;
		case R.id.btRecord:
			// The toggle follows the displayed state, which stays unchanged until showRecording
			// runs.
			boolean record = !recording;
			camera.setRecording(record);
			// without the permission, recording starts once it is granted
			if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO))
				showRecording(record);
			return;
		case R.id.btFlash:
			if (flashOn)
				camera.disableFlash();
			else
				camera.enableFlash();
			// The flag and label flip after the camera call, whichever way it went.
			showFlash(!flashOn);
			return;
		case R.id.btSwitchCamera:
			camera.reopenPreview();
			return;
		case R.id.btColorEffect:
			showColorEffects(view);
			return;
		case R.id.btSettings:
			SettingsDialogFragment settings = new SettingsDialogFragment();
			// Settings receives the current parameters and uses the holder as its callback, so
			// changes return to the camera.
			settings.setParameters(camera.getParameters(), camera.getParameters());
			settings.setCallback(camera);
			settings.show(getSupportFragmentManager(), "SETTINGS");
			return;
		case R.id.btHome:
			// The page loads only when the panel is shown, so every opening reloads it from the
			// cached file.
			if (homePanel.getVisibility() == View.VISIBLE)
				homePanel.setVisibility(View.GONE);
			else
			{
				homePanel.setVisibility(View.VISIBLE);
				// Loads the locally cached copy of the home page rather than fetching it.
				webView.loadUrl("file://" + new StoragePaths(this).getCachedPage(
						AppUtils.getHomeUrl(this)).getAbsolutePath());
			}
			return;
		case R.id.ivThumbnail:
			startActivity(new Intent(this, GalleryActivity.class));
			// Finishing here keeps the camera screen off the back stack beneath the gallery.
			finish();
			return;
		}
	}

	private void showColorEffects(View anchor)
	{
		Camera.Parameters params = camera.getParameters();
		// With no open camera, or no effect list, no popup is shown.
		if (params == null || params.getSupportedColorEffects() == null)
			return;
		List<String> effects = params.getSupportedColorEffects();
		ColorArrayAdapter adapter = new ColorArrayAdapter(this, R.layout.simple_list_item,
				R.id.tvText, effects.toArray());
		// If the current effect is not in the list, indexOf gives -1, and that value is passed to
		// the adapter.
		adapter.setSelectedPosition(effects.indexOf(params.getColorEffect()));
		ListView list = new ListView(this);
		list.setBackgroundResource(R.color.popupBackground);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ColorEffectListener(this, effects));
		showPopup(list, anchor);
	}

	private void showPopup(View content, View anchor)
	{
		// The popup is 160dp wide and as tall as its content. It is focusable, so it takes input
		// ahead of the screen.
		popup = new PopupWindow(content, AppUtils.dpToPx(this, 160),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.showAsDropDown(anchor);
	}

	void updateTimerIcon(int delay)
	{
		// Milliseconds are shown as whole seconds by integer division: 5000 shows 5, and 3500
		// would show 3.
		timerButton.setText(delay == 0 ? getString(R.string.timer_off)
				: getString(R.string.timer_on, delay / 1000));
	}

	private void showRecording(boolean record)
	{
		recording = record;
		recordButton.setText(record ? R.string.stop_record : R.string.record);
	}

	private void showFlash(boolean on)
	{
		flashOn = on;
		flashButton.setText(on ? R.string.flash_on : R.string.flash_off);
	}

	/**
	 * Called by the preview each time a camera opens: fits the zoom, focus and flash controls to it.
	 */
	@Override
	public void onCameraOpened(Camera opened)
	{
		Camera.Parameters params = opened.getParameters();
		// The bar is hidden when zoom is unsupported, but its max and progress are still set from
		// the parameters.
		zoomBar.setVisibility(params.isZoomSupported() ? View.VISIBLE : View.GONE);
		zoomBar.setMax(params.getMaxZoom());
		zoomBar.setProgress(params.getZoom());
		List<String> focusModes = params.getSupportedFocusModes();
		focusBar.setItems(focusModes);
		// indexOf gives -1 when the current focus mode is missing from the supported list.
		focusBar.setProgress(focusModes.indexOf(params.getFocusMode()));
		flashButton.setVisibility(CameraManager.hasFlash(opened) ? View.VISIBLE : View.GONE);
		// Only FLASH_MODE_ON counts as on, so auto or torch show as off. Reading the mode on every
		// open keeps the label true after a camera switch.
		showFlash(Camera.Parameters.FLASH_MODE_ON.equals(params.getFlashMode()));
	}

	@Override
	public void onResult(boolean success, String path)
	{
		// A non-empty path means a video finished. Photo results carry no path and are told apart
		// by success alone.
		if (path != null && path.length() != 0)
		{
			showRecording(false);
			showMessage(getString(R.string.video_saved, path));
		} else if (success)
		{
			showMessageRes(R.string.photo_saved);
			// A saved photo changes the count, so the loader reports it again.
			photoLoader.broadcastCount();
		} else
			showMessageRes(R.string.save_failed);
	}
}
