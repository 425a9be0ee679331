/*
 * Builds the settings dialog. It binds the rows, fills them from shared preferences and from the
 * camera parameters given through setParameters, and routes each row tap to a handler. A handler
 * either opens a sub-dialog or toggles a check box. The sub-dialogs pass selections to small
 * listener classes, which write back into the package-visible fields, store strings with savePref
 * and call applyParams to hand the active camera's parameters to the callback. setParameters
 * should run before the dialog is created, because loadSettings reads the parameters only then.
 */
package com.gmail.camylcamera.folder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.gmail.camylcamera.R;
import com.gmail.camylcamera.camera.AppUtils;
import com.gmail.camylcamera.camera.CameraHolder;
import com.gmail.camylcamera.camera.CameraManager;
import com.gmail.camylcamera.camera.Logger;
import com.gmail.camylcamera.camera.StoragePaths;
import com.gmail.camylcamera.screen.InfoActivity;

import java.util.List;

public class SettingsDialogFragment extends DialogFragment implements OnClickListener {

	/**
	 * These row value labels are written directly by the listener classes in this package, so they
	 * stay package-visible.
	 */
	TextView tvNumBurst;
	TextView tvSpeedBurst;
	TextView tvCurrentSavePath;
	TextView tvBackSize;
	TextView tvFrontSize;
	TextView tvScence;
	TextView tvWB;
	/**
	 * Parameters for the back camera (id 0) and front camera (id 1). loadSettings overwrites them
	 * with any saved flattened copy, and every change is saved back flattened.
	 */
	Camera.Parameters backParams;
	Camera.Parameters frontParams;
	/**
	 * True only when the device reports that camera 0's shutter sound can be disabled. It switches
	 * every size row, dialog and listener between picture sizes and preview sizes.
	 */
	boolean shutterSoundControllable;
	/**
	 * Opened lazily by loadSettings or savePref, whichever runs first.
	 */
	private SharedPreferences prefs;
	private CameraHolder callback;
	private CheckBox cbVibrate;
	private CheckBox cbAutoFocus;
	private View rowBackSize;
	private View rowFrontSize;
	private Spinner spLanguageChange;
	/**
	 * Index of the stored language, which LanguageSelectListener uses to ignore selections that
	 * repeat it.
	 */
	int languageIndex = 0;

	private OnItemSelectedListener languageListener = new LanguageSelectListener(this);

	/**
	 * Keeps the given object references, so later unflatten and set calls here change the caller's
	 * instances too.
	 */
	public void setParameters(final Camera.Parameters backParams,
			final Camera.Parameters frontParams) {
		this.backParams = backParams;
		this.frontParams = frontParams;
	}

	/**
	 * Receives the parameters sent by applyParams. While it is null, changes are only saved, not
	 * applied.
	 */
	public void setCallback(CameraHolder cameraCallback) {
		this.callback = cameraCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// check whether the shutter sound can be disabled
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			shutterSoundControllable = false;
		} else {
			Camera.CameraInfo info = new Camera.CameraInfo();
			// Only camera 0 is queried, and its answer governs both the back and front size rows.
			Camera.getCameraInfo(0, info);
			shutterSoundControllable = info.canDisableShutterSound;
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstance) {
		Dialog dialog = new Dialog(getActivity());
		View parent = LayoutInflater.from(getActivity()).inflate(
				R.layout.setting_dialog, null, false);

		// set title bar
		TextView title = (TextView) parent.findViewById(R.id.tvTitle);
		title.setText(getString(R.string.setting));

		// Views must be bound before loadSettings, which writes straight into them.
		bindViews(parent);
		loadSettings();

		// A 50 dp margin is turned into a fraction of the screen height, the unit verticalMargin
		// takes. For example, 100 px on a 2000 px tall screen gives 0.05.
		float windowHeight = AppUtils.dpToPx(getActivity(), 50);

		// The window feature has to be requested before setContentView, which the platform
		// otherwise rejects.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.verticalMargin = windowHeight / getResources().getDisplayMetrics().heightPixels;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(parent);

		return dialog;
	}

	/**
	 * Looks up each row's value view and registers this fragment as the click handler for every
	 * row. onClick tells the rows apart by view id.
	 */
	private void bindViews(View parent) {
		tvNumBurst = (TextView) parent.findViewById(R.id.tvSetNumberBurstShot);
		tvSpeedBurst = (TextView) parent.findViewById(R.id.tvSetSpeedBurstShot);
		tvCurrentSavePath = (TextView) parent.findViewById(R.id.tvSetSavePath);
		tvBackSize = (TextView) parent.findViewById(R.id.tvSetSaveSizeBack);
		tvFrontSize = (TextView) parent.findViewById(R.id.tvSetSaveSizeFront);
		tvScence = (TextView) parent.findViewById(R.id.tvSetSceneMode);
		tvWB = (TextView) parent.findViewById(R.id.tvSetWB);
		spLanguageChange = (Spinner) parent.findViewById(R.id.spChangeLanguage);
		cbVibrate = (CheckBox) parent.findViewById(R.id.cbSetVibrateShot);
		cbAutoFocus = (CheckBox) parent.findViewById(R.id.cbSetAutoFocus);

		// click handlers
		parent.findViewById(R.id.btSetNumberBurstShot).setOnClickListener(this);
		parent.findViewById(R.id.btSetSpeedBurstShot).setOnClickListener(this);
		parent.findViewById(R.id.btSetVibrateShot)
				.setOnClickListener(this);
		parent.findViewById(R.id.btSetAutoFocus)
		.setOnClickListener(this);
		parent.findViewById(R.id.btSetSavePath).setOnClickListener(this);
		// The size rows are kept so that loadSettings can hide them when no saved parameters
		// exist.
		rowBackSize = parent.findViewById(R.id.btSetSaveSizeBack);
		rowBackSize.setOnClickListener(this);
		rowFrontSize = parent.findViewById(R.id.btSetSaveSizeFront);
		rowFrontSize.setOnClickListener(this);
		parent.findViewById(R.id.btSetSceneMode).setOnClickListener(this);
		parent.findViewById(R.id.btSetWB).setOnClickListener(this);
		parent.findViewById(R.id.btChangeLanguage).setOnClickListener(this);
		parent.findViewById(R.id.btInfo).setOnClickListener(this);

		// version
		String version = "1.0.7";
		TextView tvInfo = (TextView) parent.findViewById(R.id.tvInfo);
		tvInfo.setText(version);

	}

	/**
	 * Fills each row from stored strings. Every value is kept as a string, so booleans and numbers
	 * are parsed back here.
	 */
	private void loadSettings() {
		if (prefs == null) {
			prefs = getActivity().getSharedPreferences("camyl_camera_pref",
					Context.MODE_PRIVATE);
		}
		
		StoragePaths paths = new StoragePaths(getActivity());

		tvNumBurst.setText(prefs.getString("key_num_burst", "0"));
		// The interval is stored bare, e.g. "0.1", and shown with its unit as "0.1s", which
		// parseSeconds later strips.
		tvSpeedBurst.setText(String.format("%ss", prefs.getString(
				"key_burst_interval", "0.1")));
		cbVibrate.setChecked(Boolean.parseBoolean(prefs.getString(
				"key_vibrate", "false")));
		cbAutoFocus.setChecked(Boolean.parseBoolean(prefs.getString(
				"key_auto_focus", "true")));

		tvCurrentSavePath.setText(paths.getSaveDir().getAbsolutePath());

		// The selection is set before the listener is attached. A later report of this same
		// position is dropped by LanguageSelectListener's index check.
		languageIndex = Integer.valueOf(prefs.getString("language", "0"));
		spLanguageChange.setSelection(languageIndex);
		spLanguageChange.setOnItemSelectedListener(languageListener);

		// Without camera parameters, the size, scene and white balance rows keep their layout
		// text.
		if (backParams == null || frontParams == null)
			return;

		// picture size where the shutter sound can be disabled, preview size otherwise
		String savedFrontParams = prefs.getString("camera_params_front",
				"");
		// A saved copy replaces the supplied front parameters. With none saved, the front size row
		// is hidden and cannot be opened.
		if (savedFrontParams.length() != 0) {
			frontParams.unflatten(savedFrontParams);
			if (shutterSoundControllable) {
				tvFrontSize.setText(String.format("%dx%d", frontParams
						.getPictureSize().width, frontParams.getPictureSize().height));
			} else {
				tvFrontSize.setText(String.format("%dx%d", frontParams
						.getPreviewSize().width, frontParams.getPreviewSize().height));
			}
		} else {
			rowFrontSize.setVisibility(View.GONE);
		}

		String savedBackParams = prefs.getString("camera_params_back",
				"");
		// The back parameters follow the same rule: a saved copy is loaded into them, otherwise
		// the back size row is hidden.
		if (savedBackParams.length() != 0) {
			backParams.unflatten(savedBackParams);
			if (shutterSoundControllable) {
				tvBackSize.setText(String.format("%dx%d", backParams
						.getPictureSize().width, backParams.getPictureSize().height));
			} else {
				tvBackSize.setText(String.format("%dx%d", backParams
						.getPreviewSize().width, backParams.getPreviewSize().height));
			}
		} else {
			rowBackSize.setVisibility(View.GONE);
		}
		// Scene and white balance are read from the back parameters only, since their listeners
		// always set both cameras to the same value.
		tvScence.setText(AppUtils.lookupText(getActivity(),
				backParams.getSceneMode(), R.xml.camera_scene));
		tvWB.setText(AppUtils.lookupText(getActivity(),
				backParams.getWhiteBalance(), R.xml.camera_white_balance));

	}

	/**
	 * Writes one string with apply(), which updates the in-memory preferences at once and writes
	 * to disk in the background. Every setting in this package is saved through here.
	 */
	void savePref(String key, String value) {
		if (prefs == null) {
			prefs = getActivity().getSharedPreferences("camyl_camera_pref",
					Context.MODE_PRIVATE);
		}
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.apply();
	}

	/**
	 * Sends the parameter set that matches CameraManager.currentCameraId: 0 sends the back set and
	 * 1 the front set. Any other id, or a null callback, sends nothing.
	 */
	final void applyParams() {
		if (CameraManager.currentCameraId==0 && callback != null) {
			callback.setParameters(backParams);
		} else if (CameraManager.currentCameraId==1 && callback != null) {
			callback.setParameters(frontParams);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSetNumberBurstShot:
			showNumBurstDialog();
			break;

		case R.id.btSetSpeedBurstShot:
			showIntervalDialog();
			break;

		// The row toggles its check box and stores the new state as "true" or "false", the form
		// loadSettings parses back.
		case R.id.btSetAutoFocus:
			cbAutoFocus.toggle();
			savePref("key_auto_focus",
					Boolean.toString(cbAutoFocus.isChecked()));
			Logger.log("Key vibrate change "
					+ Boolean.toString(cbAutoFocus.isChecked()));
			break;

		// The vibrate row follows the same toggle-then-save pattern under its own key.
		case R.id.btSetVibrateShot:
			cbVibrate.toggle();
			savePref("key_vibrate",
					Boolean.toString(cbVibrate.isChecked()));
			Logger.log("Key vibrate change "
					+ Boolean.toString(cbVibrate.isChecked()));

			break;

		case R.id.btSetSavePath:
			showSavePathDialog();
			break;

		case R.id.btSetSaveSizeBack:
			showBackSizeDialog();
			break;

		case R.id.btSetSaveSizeFront:
			showFrontSizeDialog();
			break;

		// Opens the spinner's own chooser, and LanguageSelectListener handles the pick.
		case R.id.btChangeLanguage:
			spLanguageChange.performClick();
			break;

		case R.id.btSetSceneMode:
			showSceneModeDialog();
			break;

		case R.id.btSetWB:
			showWhiteBalanceDialog();
			break;

		// Opens the info screen and ends the host activity.
		case R.id.btInfo:
			startActivity(new Intent(getActivity(), InfoActivity.class));
			getActivity().finish();
			break;
		}

	}

	/**
	 * Opens a seek bar dialog preset to the current burst count. The seek listener mirrors drags
	 * into the dialog label, and only the accept button commits the value.
	 */
	@SuppressLint("InflateParams")
	private void showNumBurstDialog() {
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.num_burst_picture);
		View parent = LayoutInflater.from(getActivity()).inflate(
				R.layout.burst_view, null, false);
		SeekBar seekBar = (SeekBar) parent.findViewById(R.id.sbCurrentNum);
		final TextView tvDisplay = (TextView) parent
				.findViewById(R.id.tvCurrentNum);
		tvDisplay.setText(tvNumBurst.getText());

		// The row text must be a plain integer here, as written by loadSettings or
		// NumBurstOkListener, or Integer.valueOf throws.
		seekBar.setProgress(Integer.valueOf(tvNumBurst.getText().toString()));
		seekBar.setOnSeekBarChangeListener(new NumBurstSeekListener(this, tvDisplay));
		builder.setView(parent);
		builder.setPositiveButton(R.string.accept,
				new NumBurstOkListener(this, tvDisplay));
		builder.setNegativeButton(getString(R.string.cancel),
				new NumBurstCancelListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Converts seconds to seek bar progress by scaling by 100 and rounding. For example, 0.4f
	 * gives 40, and the rounding absorbs float error such as 39.999.
	 */
	int toPercent(float value) {
		return Math.round(value * 100f);
	}

	// seek bar progress to seconds, rounded to one decimal
	float toSeconds(int progress) {
		// Progress 0 stands for 0.1s. For example, progress 37 gives 0.47; times 10 that is 4.7,
		// which rounds to 5, so the result is 0.5s.
		float intervalShot = progress / 100f + 0.1f;
		float rounded = Math.round(intervalShot * 10f);
		return rounded / 10f;
	}

	// strips the trailing unit character, e.g. "0.5s"
	float parseSeconds(String sText) {
		// The text must be one trailing character after a number Float.valueOf accepts. An empty
		// or non-numeric string throws.
		return Float.valueOf(sText.substring(0, sText.length() - 1));
	}

	/**
	 * Reuses the burst seek bar layout for the interval. With a maximum of 90, the bar spans 0.1s
	 * to 1.0s through toSeconds.
	 */
	@SuppressLint("InflateParams")
	private void showIntervalDialog() {
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.time_burst_shot);
		View parent = LayoutInflater.from(getActivity()).inflate(
				R.layout.burst_view, null, false);
		SeekBar seekBar = (SeekBar) parent.findViewById(R.id.sbCurrentNum);
		seekBar.setMax(90);
		final TextView tvDisplay = (TextView) parent
				.findViewById(R.id.tvCurrentNum);
		tvDisplay.setText(tvSpeedBurst.getText());
		// The burst count is read once as the dialog opens, and IntervalSeekListener applies its
		// 0.5s floor against this snapshot.
		final int countBurst = Integer.valueOf(tvNumBurst.getText().toString());
		// The shown seconds become progress again by removing the 0.1s offset. For example, "0.3s"
		// becomes 0.2 and then progress 20.
		seekBar.setProgress(toPercent(parseSeconds(tvSpeedBurst.getText()
				.toString()) - 0.1f));
		seekBar.setOnSeekBarChangeListener(new IntervalSeekListener(this, countBurst, tvDisplay));
		builder.setView(parent);
		builder.setPositiveButton(R.string.accept,
				new IntervalOkListener(this, tvDisplay));
		builder.setNegativeButton(getString(R.string.cancel),
				new IntervalCancelListener(this));
		builder.setCancelable(true);
		builder.create().show();

	}

	/**
	 * Lists the back camera's supported white balance values, labelled from the white balance
	 * resource, with the current value preselected.
	 */
	private void showWhiteBalanceDialog() {
		List<String> whiteBalances = backParams.getSupportedWhiteBalance();
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.white_balance);
		String[] labels = new String[whiteBalances.size()];
		AppUtils.fillLabels(getActivity(), whiteBalances, labels,
				R.xml.camera_white_balance);
		// Stays 0, the first entry, when the current value is not in the supported list.
		int currentIndex = 0;
		for (int i = 0; i < whiteBalances.size(); i++) {
			if (whiteBalances.get(i).equals(backParams.getWhiteBalance())) {
				currentIndex = i;
				break;
			}
		}
		builder.setSingleChoiceItems(labels, currentIndex,
				new WhiteBalanceSelectListener(this, whiteBalances, labels));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Follows the white balance dialog's pattern, listing the back camera's supported scene modes
	 * with labels from the scene resource.
	 */
	private void showSceneModeDialog() {

		List<String> scenes = backParams.getSupportedSceneModes();
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.scence_mode);
		String[] labels = new String[scenes.size()];
		AppUtils.fillLabels(getActivity(), scenes, labels, R.xml.camera_scene);

		int currentIndex = 0;

		for (int i = 0; i < scenes.size(); i++) {
			if (scenes.get(i).equals(backParams.getSceneMode())) {
				currentIndex = i;
				break;
			}
		}

		builder.setSingleChoiceItems(labels, currentIndex,
				new SceneModeSelectListener(this, scenes, labels));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Builds "WxH" labels from the supported picture or preview sizes. The flag makes the same
	 * choice here as in loadSettings and BackPictureSizeListener.
	 */
	private void showBackSizeDialog() {
		List<Camera.Size> sizes;
		if (shutterSoundControllable) {
			sizes = backParams.getSupportedPictureSizes();
		} else {
			sizes = backParams.getSupportedPreviewSizes();
		}

		final Camera.Size currentSize;
		if (shutterSoundControllable) {
			currentSize = backParams.getPictureSize();
		} else {
			currentSize = backParams.getPreviewSize();
		}
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.picture_size);
		String[] labels = new String[sizes.size()];
		int currentIndex = 0;
		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size size = sizes.get(i);
			// Camera.Size compares width and height. With no break, the last equal entry wins, and
			// if none matches the first entry stays selected.
			if (size.equals(currentSize)) {
				currentIndex = i;
			}
			labels[i] = size.width + "x" + size.height;
		}
		builder.setSingleChoiceItems(labels, currentIndex,
				new BackPictureSizeListener(this, sizes, labels));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Mirrors showBackSizeDialog for the front parameters and hands the list to
	 * FrontPictureSizeListener.
	 */
	private void showFrontSizeDialog() {
		List<Camera.Size> sizes;
		if (shutterSoundControllable) {
			sizes = frontParams.getSupportedPictureSizes();
		} else {
			sizes = frontParams.getSupportedPreviewSizes();
		}
		final Camera.Size currentSize;
		if (shutterSoundControllable) {
			currentSize = frontParams.getPictureSize();
		} else {
			currentSize = frontParams.getPreviewSize();
		}
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.picture_size);
		String[] labels = new String[sizes.size()];
		int currentIndex = 0;
		for (int i = 0; i < sizes.size(); i++) {
			Camera.Size size = sizes.get(i);
			if (size.equals(currentSize)) {
				currentIndex = i;
			}
			labels[i] = size.width + "x" + size.height;
		}
		builder.setSingleChoiceItems(labels, currentIndex,
				new FrontPictureSizeListener(this, sizes, labels));
		builder.setCancelable(true);
		builder.create().show();
	}

	/**
	 * Shows the folder chooser through this fragment's child fragment manager. SavePathListener
	 * receives the chosen folder.
	 */
	private void showSavePathDialog() {
		FolderChooserDialog dialogSavePath = new FolderChooserDialog();
		dialogSavePath.setListener(new SavePathListener(this));
		dialogSavePath.show(getChildFragmentManager(), "FILE_CHOOSER");
	}

}
