package com.calviro;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {

	/**
	 * MenuTest expects this layout's about_text to read name and version.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
