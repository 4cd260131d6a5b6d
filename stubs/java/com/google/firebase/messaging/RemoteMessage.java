/*
 * Stand-in for Firebase Messaging, which no registry here serves: a push message as the host hands
 * it over, with a data map, or a notification body, or both.
 */
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;
	private final Notification notification;

	/** Built by the push host's side: notificationBody null means a data message only. */
	public RemoteMessage(Map<String, String> data, String notificationBody) {
		this.data = data != null ? data : new HashMap<String, String>();
		this.notification = notificationBody != null ? new Notification(notificationBody) : null;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Notification {
		private final String body;

		Notification(String body) {
			this.body = body;
		}

		public String getBody() {
			return body;
		}
	}
}
