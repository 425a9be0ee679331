/*
 * Shows saved photos one per page in a ViewPager, with a control bar for delete, share, opening in
 * a viewer and toggling full screen. PhotoLoader fills imageFiles asynchronously through
 * GalleryListCallback, and every button uses the pager's current index as an index into that list,
 * so the list and the adapter must stay in step. A touch broadcast receiver is registered between
 * onStart and onStop. The hideControlsTask runnable is rescheduled on creation, on page changes
 * and on leaving full screen, and it is cancelled on entering full screen. The full-screen flag
 * survives recreation through the saved instance state.
 */
package com.gmail.camylcamera.screen;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gmail.camylcamera.BaseActivity;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.adapter.FilePagerAdapter;
import com.gmail.camylcamera.camera.Errors;
import com.gmail.camylcamera.camera.Logger;
import com.gmail.camylcamera.camera.PhotoLoader;
import com.gmail.camylcamera.viewer.NativeViewer;
import com.gmail.camylcamera.viewer.ViewerCallback;
import com.tq.app.libs.utils.TaskScheduler;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ViewerCallback
{
	ViewPager pager;
	// fullScreen State
	boolean fullScreen = false;

	ImageView fullScreenButton;

	/**
	 * Filled after the async load, with indexes matching pager pages; deleteCurrentImage removes
	 * entries so the two stay aligned.
	 */
	ArrayList<File> imageFiles = new ArrayList<>();

	private View controlBar;
	private View deleteButton, shareButton, showAllButton;

	// View Touch handling
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created lazily once and reused across start and stop cycles.
	 */
	private BroadcastReceiver touchReceiver;
	private Runnable hideControlsTask = new HideControlsTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		a(toolbar);
		toolbar.setNavigationOnClickListener(new GalleryBackClickListener(this));
		if (g() != null)
			g().a(R.string.gallery);
		bindViews();
		loadImages();
		// handle full screen
		if (savedInstanceState != null)
			fullScreen = savedInstanceState.getBoolean("FULL_SCREEN_KEY");
		// Starts the 5-second timer at once, so hideControlsTask runs after startup unless it is
		// rescheduled.
		scheduleHideControls();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int currentItem = pager.getCurrentItem();
		switch (item.getItemId())
		{
		case R.id.menu_previous_image:
			// Stays on the first page instead of moving to index -1; both navigation items return
			// false, while other items return true.
			if (currentItem != 0)
				pager.setCurrentItem(currentItem - 1);
			return false;
		case R.id.menu_next_image:
			// With 4 pages, index 3 is the last one and is left unchanged.
			if (currentItem != pager.getAdapter().getCount() - 1)
				pager.setCurrentItem(currentItem + 1);
			return false;

		default:
			return true;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_gallery, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// full screen state
		outState.putBoolean("FULL_SCREEN_KEY", fullScreen);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// listen for touch events
		registerTouchReceiver();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// stop listening for touch events
		unregisterTouchReceiver();
	}

	private void registerTouchReceiver()
	{
		// touch view receiver
		if (touchReceiver == null)
			touchReceiver = new ImageTouchReceiver(this, this);
		// Registered on every onStart and removed in onStop, so touch broadcasts are received only
		// while the activity is started.
		registerReceiver(touchReceiver, new IntentFilter(
				"com.gmail.camylcamera.image.view.touch"));
	}

	private void unregisterTouchReceiver()
	{
		try
		{
			// Failures here, such as unregistering a receiver that is not registered, are logged
			// instead of propagating out of onStop.
			unregisterReceiver(touchReceiver);
		} catch (Exception e)
		{
			Errors.logError(e);
		}
	}

	private void loadImages()
	{
		PhotoLoader loader = new PhotoLoader(this, 0, 0);
		loader.loadAsync(new GalleryListCallback(this));
	}

	private void bindViews()
	{
		pager = (ViewPager) findViewById(R.id.pagerContent);
		controlBar = findViewById(R.id.control);
		deleteButton = findViewById(R.id.btDelete);
		shareButton = findViewById(R.id.btShare);
		showAllButton = findViewById(R.id.btShowAll);
		fullScreenButton = (ImageView) findViewById(R.id.btFullScreen);

		deleteButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		showAllButton.setOnClickListener(this);
		pager.setOnPageChangeListener(this);

	}

	@Override
	public void onBackPressed()
	{
		if (fullScreen)
			fullScreenButton.performClick();
		else
		{
			// Otherwise opens MainActivity and finishes. deleteCurrentImage also calls this when
			// the last image is removed.
			startActivity(new Intent(this, MainActivity.class));

			finish();
		}
	}

	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
		case R.id.btDelete:
			// Disabled during deletion against repeated taps; it is enabled again on failure or
			// after the adapter is rebuilt.
			deleteButton.setEnabled(false);
			if (imageFiles.get(pager.getCurrentItem()).delete())
				deleteCurrentImage();
			else
				deleteButton.setEnabled(true);
			return;
		case R.id.btShare:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFiles
					.get(pager.getCurrentItem())));
			startActivity(Intent.createChooser(shareIntent,
					getString(R.string.choose_a_program)));
			return;
		case R.id.btShowAll:
			File file = imageFiles.get(pager.getCurrentItem());
			NativeViewer viewer = new NativeViewer(file);
			viewer.setListener(this);
			// NativeViewer runs on the scheduler's executor and reports back through this activity
			// as its ViewerCallback.
			TaskScheduler.execute(TaskScheduler.getExecutor(), viewer);
			return;
		case R.id.btFullScreen:
			// The flag is flipped first, then the control bar is hidden when entering full screen
			// and shown when leaving.
			fullScreen = !fullScreen;
			controlBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
			if (fullScreen)
			{
				enterFullScreen();
			} else
			{
				exitFullScreen();
			}

			return;

		}
	}

	private void deleteCurrentImage()
	{
		int currentItem = pager.getCurrentItem();
		// remove current adapter, file deleted
		pager.setAdapter(null);
		imageFiles.remove(currentItem);
		// Create adapter
		if (imageFiles.size() != 0)
		{
			FilePagerAdapter adapter = new FilePagerAdapter(getSupportFragmentManager(), imageFiles);
			pager.setAdapter(adapter);
			// set page index
			pager.setCurrentItem(currentItem == imageFiles.size()
					? (currentItem - 1)
					: currentItem);
			deleteButton.setEnabled(true);
		} else
		{
			// With no images left, this only leaves full screen when that is active; otherwise it
			// opens MainActivity and finishes.
			onBackPressed();
		}
	}

	private void enterFullScreen()
	{
		fullScreenButton
				.setImageResource(R.drawable.ic_action_return_from_full_screen);
		if (g() != null)
			g().c();

		// The two window flags are switched as a pair, so the force-not-fullscreen flag set by
		// exitFullScreen is cleared before requesting full screen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// clean self removing runnables
		handler.removeCallbacks(hideControlsTask);
	}

	private void exitFullScreen()
	{
		scheduleHideControls();
		fullScreenButton.setImageResource(R.drawable.ic_action_full_screen);

		if (g() != null)
			g().b();

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int page)
	{
		// Outside full screen, each page change restarts the 5-second timer.
		if (!fullScreen)
			scheduleHideControls();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	private void scheduleHideControls()
	{
		Logger.log("remove hide callback");
		// Removing first keeps a single pending run, delayed 5 seconds from the latest call.
		handler.removeCallbacks(hideControlsTask);
		// hide controls again after 5 seconds
		handler.postDelayed(hideControlsTask, 5000L);
	}

	@Override
	public void handleIntent(Intent intent)
	{
		// Receives intents from NativeViewer through ViewerCallback and starts them as given.
		startActivity(intent);
	}

}
