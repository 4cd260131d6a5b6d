/*
 * Closes itself as soon as it is created, showing nothing.
 */
package com.bravoTec;

import android.app.Activity;
import android.os.Bundle;

public class RegistrationResultActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}

}
