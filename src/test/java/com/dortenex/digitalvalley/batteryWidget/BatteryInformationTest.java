/*
 * Drives the BatteryInformation screen under Robolectric through the StartApp helpers. Each test
 * sends a sticky battery reading, opens the screen as the launcher would, and then checks the
 * views the screen fills in. Later readings, and the Wi-Fi, Bluetooth and ringer broadcasts, go to
 * the screen while it is still open, so the asserts also cover how it reacts without being
 * reopened. The estimate tests first store an older reading through DatabaseHandler, and the
 * screen is expected to turn its time and level into hours and minutes left.
 */
package com.dortenex.digitalvalley.batteryWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import dortenex.battery.database.DBContact;
import dortenex.battery.database.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BatteryInformationTest {

	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	/**
	 * Milliseconds in an hour, 3,600,000. Stored readings keep their time as a string of
	 * milliseconds, so HOUR offsets can be subtracted straight from currentTimeMillis.
	 */
	private static final long HOUR = 60 * 60 * 1000;

	static String text(BatteryInformation screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the resource id that the view's drawable was inflated from, through Robolectric's
	 * drawable shadow, so icons are compared by R.drawable id instead of by pixels; WidgetTest
	 * reuses it.
	 */
	static int icon(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void screenShowsTheBatteryReading() throws Exception {
		StartApp.battery(true, 42, DISCHARGING, 300);
		// Brightness 128 is expected to show as 50 %, since 128 × 100 / 255 is about 50.2.
		Settings.System.putInt(StartApp.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		BatteryInformation screen = StartApp.openScreen().get();

		// The temperature reading of 300 shows as 30.0, and with nothing stored yet the estimate
		// is still Calculating...!.
		assertEquals("Battery Level: 42%\nTechnology: Li-ion\nPlugged: USB\nHealth: Good\nStatus: Discharging"
				+ "\nTemperature : 30.0\nTime Remaining : Calculating...! hours", text(screen, R.id.battery_text));
		BitmapDrawable image = (BitmapDrawable) screen.findViewById(R.id.battery_image_layout1).getBackground();
		// The level image is expected to be the asset named after the level, here 42.png, and
		// sameAs compares it pixel by pixel.
		assertTrue(image.getBitmap().sameAs(BitmapFactory.decodeStream(screen.getAssets().open("42.png"))));
		assertEquals("Health :Good", text(screen, R.id.battery_info_health));
		assertEquals("Charging Media : USB", text(screen, R.id.battery_info_plugged));
		assertEquals("Battery Status : Discharging", text(screen, R.id.battery_info_status));
		assertEquals("Temperature : 30.0C", text(screen, R.id.battery_info_temperature));
		assertEquals("Brightness Level: 50 %", text(screen, R.id.battery_info_brightness));
		assertEquals(R.drawable.silentoff, icon((ImageView) screen.findViewById(R.id.battery_silent)));

		// The screen is still open, so this reading reaches it through its receiver and replaces
		// the whole summary text.
		StartApp.battery(false, 42, DISCHARGING, 300);
		assertEquals("Battery not present!!!", text(screen, R.id.battery_text));
	}

	@Test
	public void timeRemainingFollowsTheStoredReading() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		BatteryInformation screen = StartApp.openScreen().get();
		// The first opening sees a level that nothing has stored yet, so it shows Calculating...!.
		assertEquals("Time Remaining : Calculating...!", text(screen, R.id.battery_time_left));
		// a screen opened on a level already stored has no estimate yet
		assertEquals("Time Remaining : Waiting..!", text(StartApp.openScreen().get(), R.id.battery_time_left));

		// A charging reading at the same level switches the message, and the discharging reading
		// after it, still at 50, is expected to leave Charging...! in place.
		StartApp.battery(true, 50, BatteryManager.BATTERY_STATUS_CHARGING, 300);
		assertEquals("Time Remaining : Charging...!", text(screen, R.id.battery_time_left));
		StartApp.battery(true, 50, DISCHARGING, 300);
		assertEquals("Time Remaining : Charging...!", text(screen, R.id.battery_time_left));

		// 10 levels in 10 hours: 50 more hours at that rate
		new DatabaseHandler(screen).addRecord(new DBContact("" + (System.currentTimeMillis() - 10 * HOUR), 60));
		// The level is still 50, so only the record added just above differs from the previous
		// reading, and it is enough to replace Charging...! with an estimate.
		StartApp.battery(true, 50, DISCHARGING, 300);
		assertEquals("Time Remaining : 50  Hrs , 0 Min", text(screen, R.id.battery_time_left));

		// A rise from 50 to 55 drops the estimate; this message has three dots, against the two a
		// freshly opened screen shows.
		StartApp.battery(true, 55, DISCHARGING, 300);
		assertEquals("Time Remaining : Waiting...!", text(screen, R.id.battery_time_left));
	}

	@Test
	public void imageByNameIsTheAppsOwnDrawableUnscaled() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		BatteryInformation screen = StartApp.openScreen().get();
		// getImageByName is public on the screen and is called directly; the bitmap is expected to
		// be 48 pixels wide.
		assertEquals(48, ((BitmapDrawable) screen.getImageByName("wifion")).getBitmap().getWidth());
	}

	@Test
	public void tapsFlipTheSettingsAndTheIconsFollowTheBroadcasts() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		// Sent before the screen opens, so the sticky Wi-Fi and ringer states are handed to the
		// screen's receivers as soon as they register.
		StartApp.announce();
		BatteryInformation screen = StartApp.openScreen().get();
		WifiManager wifi = screen.getSystemService(WifiManager.class);
		AudioManager audio = screen.getSystemService(AudioManager.class);
		ImageView wifiIcon = (ImageView) screen.findViewById(R.id.battery_wifi);
		ImageView bluetoothIcon = (ImageView) screen.findViewById(R.id.battery_bluetooth);
		ImageView silentIcon = (ImageView) screen.findViewById(R.id.battery_silent);
		// Before any tap, Wi-Fi reads as on and Bluetooth as off, which are the host's starting
		// states.
		assertEquals(R.drawable.wifion, icon(wifiIcon));
		assertEquals(R.drawable.bluetoothoff, icon(bluetoothIcon));

		// Each tap changes the device setting at once. The icons change only after the next
		// announce, because they follow broadcasts and Robolectric's services send none.
		wifiIcon.performClick();
		bluetoothIcon.performClick();
		silentIcon.performClick();
		assertFalse(wifi.isWifiEnabled());
		assertTrue(screen.bluetoothAdapter.isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		StartApp.announce();
		assertEquals(R.drawable.wifioff, icon(wifiIcon));
		assertEquals(R.drawable.bluetoothon, icon(bluetoothIcon));
		assertEquals(R.drawable.silenton, icon(silentIcon));

		// A second round of taps puts every setting back, and the icons follow after the next
		// announce.
		wifiIcon.performClick();
		bluetoothIcon.performClick();
		silentIcon.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		StartApp.announce();
		assertEquals(R.drawable.wifion, icon(wifiIcon));
		assertEquals(R.drawable.bluetoothoff, icon(bluetoothIcon));
		assertEquals(R.drawable.silentoff, icon(silentIcon));
	}

	@Test
	public void bluetoothTapDoesNothingOnADeviceWithoutBluetooth() {
		// With Bluetooth reported as unsupported, the tap must not throw and must leave the screen
		// as it was; the test checks this through the unchanged time text.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		StartApp.battery(true, 50, DISCHARGING, 300);
		BatteryInformation screen = StartApp.openScreen().get();
		screen.findViewById(R.id.battery_bluetooth).performClick();
		assertEquals("Time Remaining : Calculating...!", text(screen, R.id.battery_time_left));
	}

	@Test
	public void launchAdShowsAndBackPressShowsTheSecondAndCloses() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		// Counting from the number before the screen opens isolates the screen's own receivers,
		// and opening is expected to add four.
		int before = shadowOf(StartApp.app()).getRegisteredReceivers().size();
		ActivityController<BatteryInformation> controller = StartApp.openScreen();
		assertEquals(before + 4, shadowOf(StartApp.app()).getRegisteredReceivers().size());

		// After a full pause, resume, save and recreate cycle the count is still four more, so the
		// replaced instance's receivers are not left beside the new ones.
		controller.pause().resume().saveInstanceState(new Bundle());
		controller.recreate();
		assertEquals(before + 4, shadowOf(StartApp.app()).getRegisteredReceivers().size());
		// Ad loads finish in tasks posted to the main looper, and idling runs them so that the
		// load callbacks fire.
		shadowOf(Looper.getMainLooper()).idle();

		BatteryInformation screen = controller.get();
		// Both ads are private fields of the screen, so reflection reads them.
		InterstitialAd launch = ReflectionHelpers.getField(screen, "interstitialAd");
		InterstitialAd backPress = ReflectionHelpers.getField(screen, "interstitialAdBackPress");
		// show() clears isLoaded. The launch ad reading false after its load has run therefore
		// means it was shown, while the back-press ad is still loaded and waiting.
		assertFalse(launch.isLoaded());
		assertTrue(backPress.isLoaded());

		// A back press is expected to show the second ad, unregister all four receivers and finish
		// the activity.
		screen.onBackPressed();
		assertFalse(backPress.isLoaded());
		assertEquals(before, shadowOf(StartApp.app()).getRegisteredReceivers().size());
		assertTrue(screen.isFinishing());
	}
}
