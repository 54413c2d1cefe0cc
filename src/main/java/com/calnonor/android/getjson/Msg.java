package com.calnonor.android.getjson;

import android.app.Activity;
import android.os.Bundle;

public class Msg extends Activity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity finishes at once, so opening it from the notification shows no screen.
		finish(); 
	}
}
