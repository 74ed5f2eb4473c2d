/*
 * Inflates the about layout and fills its version label with the app's name, a space and the
 * version name that the package manager reports for this package.
 */
package com.garnevio.mangalorehymns;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name, its version and a short text about the app.
 */
public class AboutUs extends AppCompatActivity {
	public static final String TAG = "AboutUs";
	public TextView tvAppVersion;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		tvAppVersion = findViewById(R.id.tvAppVersion);
		String version;
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the version empty, so the label becomes the app name
			// followed by a single trailing space.
			version = "";
		}
		tvAppVersion.setText(getString(R.string.app_name) + " " + version);
	}
}
