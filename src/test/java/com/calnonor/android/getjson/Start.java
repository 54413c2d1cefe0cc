/*
 * Prints the app's answer and notification for a single number, reusing the GetjsonTest helpers;
 * it asserts nothing, so it passes whatever is printed.
 */
package com.calnonor.android.getjson;

import android.app.Notification;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Starts getjson in Robolectric: types -Dphone into edtphone, taps getbtn and prints show; then rings with that number
// and prints the notification. Run: mvn -q test -Dtest=Start -Dphone=13812345678
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		// Without -Dphone, an empty number is typed and rung.
		String phone = System.getProperty("phone", "");
		getjson app = GetjsonTest.start();
		System.out.println("show: " + GetjsonTest.query(app, phone));
		GetjsonTest.telephony(app).setCallState(TelephonyManager.CALL_STATE_RINGING, phone);
		// Only the first notification is printed before returning; "none" is reached only when the
		// list is empty.
		for (Notification n : GetjsonTest.notifications(app)) {
			System.out.println("notification: " + n.tickerText + " | " + n.extras.get(Notification.EXTRA_TITLE) + " | " + n.extras.get(Notification.EXTRA_TEXT));
			return;
		}
		System.out.println("notification: none");
	}
}
