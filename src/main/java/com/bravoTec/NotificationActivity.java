package com.bravoTec;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Notification settings: the box shows the "isRegister" choice of the "myPrefs" preferences, set
 * to "YES" on the first launch, and stores "YES" or "NO" when it is ticked or unticked.
 */
public class NotificationActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	CheckBox notificationBox;
	SharedPreferences myPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification);

		myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
		notificationBox = (CheckBox) findViewById(R.id.notificationBox);
		notificationBox.setChecked("YES".equals(myPrefs.getString("isRegister", null)));
		notificationBox.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putString("isRegister", isChecked ? "YES" : "NO");
		prefsEditor.commit();
	}

}
