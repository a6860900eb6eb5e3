/*
 * Plays the device and the launcher for the app under Robolectric. Its static helpers send the
 * battery and settings broadcasts, open the screen and add the widget, and the other tests in this
 * package call them. Each helper idles the main looper before it returns, so whatever a broadcast
 * or start posted has already run when the caller asserts. The start test chains the helpers for a
 * run by hand, then prints every labeled text and saves both views as PNG files.
 */
package com.dortenex.digitalvalley.batteryWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

import dortenex.battery.widget.batterywidget;
import dortenex.battery.widget.updateservice;

/**
 * Starts the app on its host, Robolectric: plays the device (a battery reading, the screen
 * brightness) and the launcher, opens the screen, adds the widget, prints what both show and writes
 * target/screen.png and target/widget.png. Run it with mvn -q test -Dtest=StartApp -Dlevel=42.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The level comes from the system property level and is 75 when the property is unset.
		battery(true, Integer.getInteger("level", 75), BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
		Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
		// Sent before the screen opens, so the sticky states are already waiting when the screen
		// registers its receivers.
		announce();
		BatteryInformation screen = openScreen().get();
		View widget = addWidget();
		print("screen", screen.getWindow().getDecorView());
		print("widget", widget);
		png(screen.getWindow().getDecorView(), "target/screen.png");
		// The widget view has never been laid out. It gets an exact width of 320 pixels and
		// whatever height its content asks for, because png needs a nonzero size and createBitmap
		// rejects zero.
		widget.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		widget.layout(0, 0, widget.getMeasuredWidth(), widget.getMeasuredHeight());
		png(widget, "target/widget.png");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's sticky battery reading; temperature is in tenths of a degree Celsius. */
	static void battery(boolean present, int level, int status, int temperature) {
		// The broadcast is sticky, so a receiver registered later, such as a screen opened
		// afterwards, is handed this latest reading when it registers. A scale of 100 makes the
		// level a percentage, and health, plug and technology never change.
		app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PRESENT, present)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		// Runs the receivers that the broadcast queued, so callers can assert right away.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's Wi-Fi, Bluetooth and ringer broadcasts, which Robolectric's shadows do not send. */
	static void announce() {
		WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// The Wi-Fi and ringer states go out sticky. The Bluetooth state goes out as a plain
		// broadcast, so it reaches only receivers that are already registered.
		app().sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, wifi.getWifiState()));
		app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.getDefaultAdapter().getState()));
		app().sendStickyBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
				.putExtra(AudioManager.EXTRA_RINGER_MODE, audio.getRingerMode()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen as the launcher does. */
	static ActivityController<BatteryInformation> openScreen() {
		// Resolves the launcher activity from the manifest, and setup() runs it through create,
		// start and resume.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		ActivityController<BatteryInformation> screen = Robolectric.buildActivity(BatteryInformation.class, launch).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Adds the widget to the home screen and runs the service that adding it starts. */
	static View addWidget() {
		AppWidgetManager manager = AppWidgetManager.getInstance(app());
		// createWidget instantiates batterywidget and calls its onUpdate, which starts
		// updateservice. Robolectric only records that start and does not run the service.
		int id = shadowOf(manager).createWidget(batterywidget.class, R.layout.widgetlayout);
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(updateservice.class.getName(), started.getComponent().getClassName());
		// The recorded intent is run by hand: create, then one start command with flags 0 and
		// start id 1.
		Robolectric.buildService(updateservice.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// getViewFor returns the view built from the RemoteViews last applied to this widget id.
		return shadowOf(manager).getViewFor(id);
	}

	/**
	 * Walks the tree depth first and prints each TextView under its resource entry name.
	 * getResourceEntryName would throw for a TextView that has no id.
	 */
	private static void print(String where, View view) {
		if (view instanceof TextView) {
			System.out.println(where + " " + view.getResources().getResourceEntryName(view.getId()) + ": "
					+ ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(where, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void png(View view, String file) throws Exception {
		// Takes its size from the view's current layout, so the view must already be measured and
		// laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect. The target directory must
			// already exist for FileOutputStream to open the file.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
