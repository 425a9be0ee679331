/*
 * Shows a four-line list of app details built from string resources and the build date. Tapping
 * the email line opens an email chooser addressed to the support address. onCreate builds the
 * lines with buildInfoLines, puts them in an ArrayAdapter and registers the activity as the item
 * click listener. Back navigation opens MainActivity and finishes.
 */
package com.gmail.camylcamera.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gmail.camylcamera.BaseActivity;
import com.gmail.camylcamera.R;
import com.gmail.camylcamera.BuildInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class InfoActivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	private final String supportEmail = "support@photoapp.example";
	private final String websiteUrl = "http://www.photoapp.example";
	private final String facebookUrl  = "https://www.facebook.com/photoappdev";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_action_back);
		a(toolbar);
		toolbar.setNavigationOnClickListener(new InfoBackClickListener(this));
		if (g() != null) g().a(R.string.info);
		ListView listView = (ListView) findViewById(R.id.lvInfo);
		final String[] info = buildInfoLines();
		ArrayAdapter ad = new ArrayAdapter(this, R.layout.simple_list_item, R.id.tvText, info);
		listView.setAdapter(ad);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onBackPressed()	{
		// Opens MainActivity explicitly instead of returning through the back stack.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	private String[] buildInfoLines() {
		final String[] infoLines = new String[4];
		// The pattern comes from a string resource, and the English locale keeps month and day
		// names the same whatever the device language.
		final SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.default_date_format), Locale.ENGLISH);
		infoLines[0] = getString(R.string.app_name) + " v1.0.7";
		infoLines[1] = getString(R.string.build_date) + sdf.format(BuildInfo.buildDate);
		infoLines[2] = getString(R.string.copy_right) + getString(R.string.app_name) + " Dev Team";
		// This must stay at index 3, because onItemClick treats position 3 as the email row.
		infoLines[3] = "Email: " + supportEmail ;
		return infoLines;
	}

	@Override
	public void onItemClick(AdapterView parent, View mView, int position, long id) {

		switch(position){
			// Only the email row responds, and taps on other rows do nothing.
			case 3:
				String subject = getString(R.string.app_name) + " " + "Support";
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				emailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_a_program)));
				break;
		}
	}
}
