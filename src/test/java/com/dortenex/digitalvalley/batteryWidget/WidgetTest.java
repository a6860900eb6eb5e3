/*
 * Checks the home-screen widget under Robolectric. StartApp.addWidget adds it and runs the update
 * service, and the view it returns is read again after later battery readings, taps and
 * broadcasts, since each update the service sends redraws that view. The estimate tests first
 * store an older reading through DatabaseHandler, and the last test checks that store on its own.
 */
package com.dortenex.digitalvalley.batteryWidget;

import static com.dortenex.digitalvalley.batteryWidget.BatteryInformationTest.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import dortenex.battery.database.DBContact;
import dortenex.battery.database.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

	private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	private static final long HOUR = 60 * 60 * 1000;

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void addingTheWidgetStartsTheServiceThatDrawsIt() throws Exception {
		StartApp.battery(true, 42, DISCHARGING, 300);
		View widget = StartApp.addWidget();

		// The widget formats the reading differently from the screen: there is a space before C in
		// the temperature, and level_with_status holds only the status.
		assertEquals("42%", text(widget, R.id.level));
		assertEquals("Discharging", text(widget, R.id.level_with_status));
		assertEquals("Health : Good", text(widget, R.id.status));
		assertEquals("Temperature :30.0 C", text(widget, R.id.temperature));
		BitmapDrawable image = (BitmapDrawable) ((ImageView) widget.findViewById(R.id.battery_image_level)).getDrawable();
		// As on the screen, the level image is the asset named after the level, compared pixel by
		// pixel.
		assertTrue(image.getBitmap().sameAs(BitmapFactory.decodeStream(widget.getContext().getAssets().open("42.png"))));
	}

	@Test
	public void widgetKeepsItsMessageForTheSameLevelAndCountsWholeHours() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		View widget = StartApp.addWidget();
		// A repeated reading at the same level, 50, keeps the widget at Calculating...!.
		StartApp.battery(true, 50, DISCHARGING, 300);
		assertEquals("Time Remaining : Calculating...!", text(widget, R.id.timeremaining));

		// 10 levels in 10 hours: 50 more hours at that rate
		new DatabaseHandler(StartApp.app()).addRecord(new DBContact("" + (System.currentTimeMillis() - 10 * HOUR), 60));
		// Only the record added above differs from the previous reading at 50, and it turns the
		// message into a whole-hour estimate.
		StartApp.battery(true, 50, DISCHARGING, 300);
		assertEquals("Time Remaining : 50  Hrs , 0 Min", text(widget, R.id.timeremaining));
	}

	@Test
	public void serviceStartedBeforeTheFirstReadingKeepsTheHistory() {
		// 5 levels in 1 hour: 15 more hours at that rate
		new DatabaseHandler(StartApp.app()).addRecord(new DBContact("" + (System.currentTimeMillis() - HOUR), 80));
		// No battery reading has been sent in this test, so the service starts with only the
		// stored record and shows Waiting..!.
		View widget = StartApp.addWidget();
		assertEquals("Time Remaining : Waiting..!", text(widget, R.id.timeremaining));
		// The first reading, 75, pairs with the stored 80 from an hour before, so the record
		// written before the service started is still used.
		StartApp.battery(true, 75, DISCHARGING, 300);
		assertEquals("Time Remaining : 15  Hrs , 0 Min", text(widget, R.id.timeremaining));
	}

	@Test
	public void widgetTapsFlipTheSettingsAndTheWidgetRedraws() {
		StartApp.battery(true, 50, DISCHARGING, 300);
		View widget = StartApp.addWidget();
		assertEquals(R.drawable.wifion, icon((ImageView) widget.findViewById(R.id.wifiimg)));
		assertEquals(R.drawable.bluetoothoff, icon((ImageView) widget.findViewById(R.id.bluetoothToggle)));
		assertEquals(R.drawable.silentoff, icon((ImageView) widget.findViewById(R.id.SilentToggle)));

		// Each click goes through the widget's click intent, so the main looper is idled before
		// the device settings are checked.
		widget.findViewById(R.id.wifiimg).performClick();
		widget.findViewById(R.id.bluetoothToggle).performClick();
		widget.findViewById(R.id.SilentToggle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StartApp.app().getSystemService(WifiManager.class).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(AudioManager.RINGER_MODE_SILENT, StartApp.app().getSystemService(AudioManager.class).getRingerMode());

		// The icons change only once the broadcasts arrive, so announce is what redraws them.
		StartApp.announce();
		assertEquals(R.drawable.wifioff, icon((ImageView) widget.findViewById(R.id.wifiimg)));
		assertEquals(R.drawable.bluetoothon, icon((ImageView) widget.findViewById(R.id.bluetoothToggle)));
		assertEquals(R.drawable.silenton, icon((ImageView) widget.findViewById(R.id.SilentToggle)));
	}

	@Test
	public void databaseGivesTheLastRecordOrNo() {
		DatabaseHandler db = new DatabaseHandler(StartApp.app());
		// An empty store gives the string no. Otherwise the last added record comes back as its
		// time and level joined by two dashes, here 2000--70.
		assertEquals("no", db.getRecord());
		db.addRecord(new DBContact("1000", 80));
		db.addRecord(new DBContact("2000", 70));
		assertEquals("2000--70", db.getRecord());
	}
}
