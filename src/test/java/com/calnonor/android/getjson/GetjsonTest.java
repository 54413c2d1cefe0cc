/*
 * Robolectric tests that drive the getjson activity through its views and through a shadowed
 * TelephonyManager and NotificationManager. The static helpers are shared with Start: start builds
 * a fresh, resumed activity, query types a number and clicks, and telephony and notifications
 * expose the shadows. The tests cover number lookup, the length prompt, a restart with the
 * database already present, and notifications posted only on an incoming call.
 */
package com.calnonor.android.getjson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.admob.android.ads.AdView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class GetjsonTest {
	/**
	 * Expected show text for 13812345678, with two spaces between fields.
	 */
	private static final String BEIJING = "北京  北京  中国移动  全球通";
	private static final String PROMPT = "请输入7-11位手机号码，谢谢！";

	static getjson start() {
		return Robolectric.buildActivity(getjson.class).setup().get();
	}

	/**
	 * Reads show right after the click, so the click handler must write the answer before it
	 * returns.
	 */
	static String query(getjson app, String phone) {
		((EditText) app.findViewById(R.id.edtphone)).setText(phone);
		app.findViewById(R.id.getbtn).performClick();
		return ((TextView) app.findViewById(R.id.show)).getText().toString();
	}

	static List<Notification> notifications(getjson app) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static ShadowTelephonyManager telephony(getjson app) {
		return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	}

	@Test
	public void startsWithItsViewsAndDatabase() {
		getjson app = start();
		assertTrue(app.findViewById(R.id.ad) instanceof AdView);
		assertTrue(app.findViewById(R.id.edtphone) instanceof EditText);
		assertEquals("查询", ((Button) app.findViewById(R.id.getbtn)).getText().toString());
		assertTrue(app.findViewById(R.id.show) instanceof TextView);
		assertTrue(app.getDatabasePath("phone.db").exists());
	}

	@Test
	public void queryShowsAttributionUnknownOrPrompt() {
		getjson app = start();
		assertEquals(BEIJING, query(app, "13812345678"));
		// Seven digits is the shortest accepted length, 13700000000 has no match, and six or
		// twelve digits give the prompt.
		assertEquals("上海  上海  中国联通  如意通", query(app, "1301234"));
		assertEquals("未知归属地", query(app, "13700000000"));
		assertEquals(PROMPT, query(app, "138123"));
		assertEquals(PROMPT, query(app, "138123456789"));
	}

	@Test
	public void secondStartWithDatabaseInPlaceStillAnswers() {
		// The first start leaves phone.db on disk, so the second activity starts with the file
		// already there.
		start();
		assertEquals("广东  广州  中国移动  神州行", query(start(), "13910001234"));
	}

	@Test
	public void onlyRingingPostsTheNotification() {
		getjson app = start();
		ShadowTelephonyManager phone = telephony(app);
		// Off-hook and idle states must post nothing; only the following ringing state does.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "13812345678");
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "13812345678");
		assertTrue(notifications(app).isEmpty());
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
		assertEquals(1, notifications(app).size());
		Notification n = notifications(app).get(0);
		// The ticker adds " 来电" to the lookup text, while the title is the raw incoming number.
		assertEquals(BEIJING + " 来电", n.tickerText.toString());
		assertEquals("13812345678", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(BEIJING, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.phone, n.icon);
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		// Tapping the notification opens Msg.
		assertEquals(Msg.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void msgFinishesAtOnce() {
		// Only create runs here, so Msg must finish inside onCreate.
		assertTrue(Robolectric.buildActivity(Msg.class).create().get().isFinishing());
	}
}
