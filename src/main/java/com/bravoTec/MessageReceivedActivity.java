package com.bravoTec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a push notification. It hands the "articleId" on to BravoTecActivity as
 * "isFromNotification", which opens that article, and finishes.
 */
public class MessageReceivedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent defineIntent = new Intent(this, BravoTecActivity.class);
		Bundle objetbunble = this.getIntent().getExtras();
		if ((objetbunble != null) && objetbunble.containsKey("articleId")) {
			Bundle articlebunble = new Bundle();
			articlebunble.putInt("isFromNotification", objetbunble.getInt("articleId"));
			defineIntent.putExtras(articlebunble);
		}
		startActivity(defineIntent);

		finish();
	}

}
