/*
 * Shows a battery dashboard with the level, health, charging source, status, temperature, screen
 * brightness and an estimated time remaining, plus icons that toggle Wi-Fi, Bluetooth and silent
 * ringer mode. onCreate binds the views, starts the ads, reads brightness and ringer mode once,
 * and registers broadcast receivers whose callbacks refresh the icons and texts as system state
 * changes. Each battery broadcast passes the percentage to getTimeRemaining, which compares it
 * with the last reading stored in the database and stores new readings through storeReading. The
 * receivers are fields shared by onCreate, onBackPressed and onDestroy; both teardown paths
 * unregister them and set each to null, so whichever runs second skips them.
 */
package com.dortenex.digitalvalley.batteryWidget;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import dortenex.battery.database.DBContact;
import dortenex.battery.database.DatabaseHandler;

public class BatteryInformation extends SherlockActivity implements
		SensorEventListener {

	BluetoothAdapter bluetoothAdapter;
	WifiManager wifiManager;
	AudioManager audioManager;
	ContentResolver cresolver;
	/**
	 * Ringer mode last read from audioManager by onCreate and by the silent icon's click handler;
	 * the silentMode receiver reads its own local copy instead.
	 */
	int ringermode;
	/**
	 * Raw system brightness, read once in onCreate on the 0–255 scale the percentage formula
	 * assumes; it stays 0 if the setting is missing.
	 */
	float curBrightnessValue;

	ActionBar actionbar;

	/**
	 * Created in a field initializer with this activity, so it exists before onCreate and before
	 * the lifecycle forwards below use it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private InterstitialAd interstitialAd;
	/**
	 * Stays null until InterstitialAdListener creates it after the first interstitial has loaded,
	 * which is why onBackPressed checks for null.
	 */
	private InterstitialAd interstitialAdBackPress;
	private AdView mAdView;

	ImageView battery_wifi, battery_bluetooth, battery_silent;
	RelativeLayout battery_level_image;

	TextView battery_info_health, battery_info_temperature,
			battery_info_time, battery_info_brightness, battery_info_status,
			battery_info_plugged, battery_level_text;

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		startAppAd.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		startAppAd.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// mAdView is assigned in onCreate, which Android runs before onResume, so it is set here.
		mAdView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
		mAdView.pause();
	}

	@Override
	public void onBackPressed() {
		// The back-press ad is shown only once it exists and has finished loading; otherwise the
		// back press goes straight on.
		if (interstitialAdBackPress != null) {
			if (interstitialAdBackPress.isLoaded()) {
				interstitialAdBackPress.show();
			}
		}
		startAppAd.onBackPressed();
		// unregister receiver.
		if (bluetooth_receiver != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, such as the Bluetooth one on a device without an adapter. That exception
			// is ignored, and nulling the field makes the later onDestroy pass skip this receiver.
			try {
				unregisterReceiver(bluetooth_receiver);
			} catch (IllegalArgumentException e) {
			}
			bluetooth_receiver = null;
		}
		if (wifi_receiver != null) {
			try {
				unregisterReceiver(wifi_receiver);
			} catch (IllegalArgumentException e) {
			}
			wifi_receiver = null;
		}
		if (silentMode != null) {
			try {
				unregisterReceiver(silentMode);
			} catch (IllegalArgumentException e) {
			}
			silentMode = null;
		}
		if (battery_receiver != null) {
			try {
				unregisterReceiver(battery_receiver);
			} catch (IllegalArgumentException e) {
			}
			battery_receiver = null;
		}
		// The receivers are released before super.onBackPressed finishes the activity.
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		StartAppAd.init(BatteryInformation.this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
		StartAppAd.showSlider(BatteryInformation.this);
		startAppAd.loadAd();

		/**
		 * setting full paged ad on loading of activity
		 */
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// The listener shows this ad as soon as it loads and then starts loading the separate
		// back-press ad.
		interstitialAd.setAdListener(new InterstitialAdListener());

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest.Builder builder = new AdRequest.Builder();
		mAdView.loadAd(builder.build());

		actionbar = getSupportActionBar();
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// intializing iamgeviews
		battery_wifi = (ImageView) findViewById(R.id.battery_wifi);
		battery_bluetooth = (ImageView) findViewById(R.id.battery_bluetooth);
		battery_silent = (ImageView) findViewById(R.id.battery_silent);

		// initialing the textviews..
		battery_info_brightness = (TextView) findViewById(R.id.battery_info_brightness);
		battery_info_temperature = (TextView) findViewById(R.id.battery_info_temperature);
		battery_info_plugged = (TextView) findViewById(R.id.battery_info_plugged);
		battery_info_health = (TextView) findViewById(R.id.battery_info_health);
		battery_info_status = (TextView) findViewById(R.id.battery_info_status);
		battery_info_time = (TextView) findViewById(R.id.battery_time_left);

		// initialize the batter level textviews..
		battery_level_text = (TextView) findViewById(R.id.battery_text);
		battery_level_image = (RelativeLayout) findViewById(R.id.battery_image_layout1);

		ringermode = audioManager.getRingerMode();
		// Vibrate and normal both show the "silentoff" icon.
		if (ringermode == AudioManager.RINGER_MODE_SILENT) {
			battery_silent.setImageResource(R.drawable.silenton);
		} else {
			battery_silent.setImageResource(R.drawable.silentoff);
		}

		// implementing onclicklisteners.
		battery_bluetooth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// bluetoothAdapter is null on devices without Bluetooth; the tap does nothing there.
				if (bluetoothAdapter == null) {
					return;
				}
				// Only the adapter state is toggled here; the icon changes when bluetooth_receiver
				// gets the resulting state broadcast.
				if (bluetoothAdapter.isEnabled()) {
					bluetoothAdapter.disable();
				} else {
					bluetoothAdapter.enable();
				}
			}
		});
		battery_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon is not set here; wifi_receiver updates it from the WIFI_STATE_CHANGED
				// broadcast.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				} else {
					wifiManager.setWifiEnabled(true);
				}
			}
		});
		battery_silent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ringermode = audioManager.getRingerMode();
				// Silent switches to normal; any other mode, vibrate included, switches to silent.
				// The icon follows through the silentMode receiver on RINGER_MODE_CHANGED_ACTION.
				if (ringermode == AudioManager.RINGER_MODE_SILENT) {
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					ringermode = audioManager.getRingerMode();
				} else {
					ringermode = audioManager.getRingerMode();
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}

			}
		});

		try {
			curBrightnessValue = Settings.System.getInt(
					getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			// If the setting is missing, curBrightnessValue keeps its default 0 and the screen
			// shows 0 %.
			e.printStackTrace();
		}

		// Scales 0–255 to a percentage and truncates: 128 / 255 * 100 = 50.19, shown as 50 %.
		int brightnessPercent = (int) (curBrightnessValue / 255.0f * 100);
		battery_info_brightness.setText("Brightness Level: "
				+ brightnessPercent + " %");
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Because ACTION_BATTERY_CHANGED is sticky, battery_receiver fires right after
		// registration with the current state, so the texts fill in without waiting for a change.
		// The battery, Wi-Fi and ringer receivers are registered every time; the Bluetooth
		// receiver is registered only when an adapter exists.
		registerBatteryLevelReceiver();
		// bluetooth_wifi_availability
		if (bluetooth != null) {
			registerReceiver(
					bluetooth_receiver,
					new IntentFilter(
							BluetoothAdapter.ACTION_STATE_CHANGED));
			// Sets the starting icon; later changes arrive through bluetooth_receiver.
			if (bluetooth.isEnabled()) {
				battery_bluetooth.setImageResource(R.drawable.bluetoothon);
			} else {
				battery_bluetooth.setImageResource(R.drawable.bluetoothoff);
			}
		}
	}

	/**
	 * Destroying the broadcast receiver.
	 */
	@Override
	protected void onDestroy() {
		// The ad view is destroyed first, then the receivers are released as in onBackPressed, and
		// any already nulled there are skipped.
		mAdView.destroy();
		super.onDestroy();
		if (bluetooth_receiver != null) {
			try {
				unregisterReceiver(bluetooth_receiver);
			} catch (IllegalArgumentException e) {
			}
			bluetooth_receiver = null;
		}
		if (wifi_receiver != null) {
			try {
				unregisterReceiver(wifi_receiver);
			} catch (IllegalArgumentException e) {
			}
			wifi_receiver = null;
		}
		if (silentMode != null) {
			try {
				unregisterReceiver(silentMode);
			} catch (IllegalArgumentException e) {
			}
			silentMode = null;
		}
		if (battery_receiver != null) {
			try {
				unregisterReceiver(battery_receiver);
			} catch (IllegalArgumentException e) {
			}
			battery_receiver = null;
		}
	}

	/**
	 * Created as a field, so it exists before onCreate registers it. Only the final STATE_ON and
	 * STATE_OFF change the icon; the turning states and ERROR, the default for a missing extra,
	 * leave it unchanged.
	 */
	BroadcastReceiver bluetooth_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int bstate = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
					BluetoothAdapter.ERROR);
			switch (bstate) {
			case BluetoothAdapter.STATE_ON:
				battery_bluetooth.setImageResource(R.drawable.bluetoothon);
				break;
			case BluetoothAdapter.STATE_OFF:
				battery_bluetooth.setImageResource(R.drawable.bluetoothoff);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the mode from audioManager instead of the intent extra; the local variable shadows the
	 * ringermode field, so the field is not updated here.
	 */
	BroadcastReceiver silentMode = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			int ringermode = audioManager.getRingerMode();
			if (ringermode == AudioManager.RINGER_MODE_SILENT) {
				battery_silent.setImageResource(R.drawable.silenton);

			} else {
				battery_silent.setImageResource(R.drawable.silentoff);
			}

		}
	};

	BroadcastReceiver wifi_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int wstate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			// The icon switches as early as ENABLING and DISABLING, before the change completes;
			// WIFI_STATE_UNKNOWN, the default for a missing extra, matches no case and leaves the
			// icon as it was.
			switch (wstate) {
			// set wifi state images accordingly..
			case WifiManager.WIFI_STATE_ENABLING:
				battery_wifi.setImageResource(R.drawable.wifion);
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				battery_wifi.setImageResource(R.drawable.wifioff);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				battery_wifi.setImageResource(R.drawable.wifioff);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				battery_wifi.setImageResource(R.drawable.wifion);
				break;
			}
			Log.i("checking", "wifi");
		}
	};

	/**
	 * Estimates battery time left from the last stored reading, a string of the form
	 * millis--level; "no" from getRecord means nothing is stored yet. It returns "Calculating...!"
	 * when nothing is stored, "Charging...!" or the sentinel "abid" when the level is unchanged,
	 * an "H Hrs , M Min" estimate when the level has dropped, and "Waiting...!" when it has risen.
	 */
	public static String getTimeRemaining(int curentLevel, Context context) {
		String timeremain = "";
		Log.i("Received from service", "" + curentLevel);
		DatabaseHandler db = new DatabaseHandler(context);
		String dbrecord = db.getRecord();
		Log.i("received from db", dbrecord);
		if (dbrecord.equals("no")) {
			/**
			 * database creation called.
			 */
			Log.i("database ", "creation called");
			timeremain = "Calculating...!";
			storeReading(curentLevel, context);
		} else {
			// record is "millis--level"
			String recordParts[] = dbrecord.split("--");

			// For an unchanged level no reading is stored, so the older timestamp stays the
			// baseline for the next estimate. The charging status comes from the sticky battery
			// intent, which registerReceiver returns when given a null receiver.
			if (recordParts[1].equals("" + curentLevel)) {
				Intent batteryIntent = context.getApplicationContext()
						.registerReceiver(null,
								new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				int btry_status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

				if (btry_status == BatteryManager.BATTERY_STATUS_CHARGING) {
					timeremain = "Charging...!";
				} else {
					timeremain = "abid";
				}
			} else if (Integer.parseInt(recordParts[1]) > curentLevel) {
				/**
				 * check difference of time and level both.
				 */
				Calendar now1 = Calendar.getInstance();
				long oldmilis = Long.parseLong(recordParts[0]);
				long curentmilis = now1.getTimeInMillis();
				int oldlevel = Integer.parseInt(recordParts[1]);
				// The stored level is higher than the current one in this branch, so leveld is at
				// least 1 and the division below never divides by zero.
				int leveld = oldlevel - curentLevel;
				long mdiference = curentmilis - oldmilis;
				// Linear extrapolation: the time per percent dropped times the percent left.
				// Example: stored 80 %, now 70 %, 30 minutes apart (1,800,000 ms) gives 70 *
				// 1,800,000 / 10 = 12,600,000 ms, which is 3 hours and 210 % 60 = 30 minutes.
				long milisremaining = (curentLevel * mdiference) / (leveld);
				int minutes = (int) ((milisremaining / (1000 * 60)) % 60);
				int hours = (int) (milisremaining / (1000 * 60 * 60));
				timeremain = hours + "  Hrs , " + minutes + " Min";
				// Stores this reading so the next estimate measures from this drop.
				storeReading(curentLevel, context);
			} else if (Integer.parseInt(recordParts[1]) < curentLevel) {
				// A rising level gives no estimate, and the new reading becomes the baseline for
				// later drops.
				timeremain = "Waiting...!";
				storeReading(curentLevel, context);
			}
		}
		return timeremain;
	}

	/**
	 * Pairs the current wall-clock milliseconds, passed as a decimal string, with the level;
	 * getTimeRemaining parses that string back with Long.parseLong.
	 */
	private static void storeReading(int curentLevel, Context context) {
		Calendar now1 = Calendar.getInstance();
		long curentmilis = now1.getTimeInMillis();
		DatabaseHandler db = new DatabaseHandler(context);
		db.addRecord(new DBContact("" + curentmilis, curentLevel));
		Log.i("database creation", "data sent " + curentmilis + "Level "
				+ curentLevel);
	}

	/**
	 * Shows the launch interstitial when it loads, and only then creates and loads
	 * interstitialAdBackPress with the same ad unit, so the back-press ad does not exist before
	 * the first ad has loaded.
	 */
	private class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				// loading interstitial for back button..
				interstitialAdBackPress = new InterstitialAd(
						BatteryInformation.this);
				interstitialAdBackPress.setAdUnitId(getResources().getString(R.string.ad_unit_id));
				interstitialAdBackPress.loadAd(new AdRequest.Builder().build());

			}
		}
	}

	/**
	 * Only AC and USB are named; every other value, including the -1 default and 0 for unplugged,
	 * gives "Unknown".
	 */
	private String getPlugTypeString(int plugged) {
		String plugType = "Unknown";

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			plugType = "AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			plugType = "USB";
			break;
		}

		return plugType;
	}

	/**
	 * Health codes not listed here, such as BATTERY_HEALTH_COLD or the 0 default, give "Unknown".
	 */
	private String getHealthString(int health) {
		String healthString = "Unknown";

		switch (health) {
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthString = "Dead";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthString = "Good";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthString = "Over Heat";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthString = "Over Voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthString = "Failure";
			break;
		}

		return healthString;
	}

	/**
	 * Any status outside the four listed, including the 0 default, gives "Unknown".
	 */
	private String getStatusString(int status) {
		String statusString = "Unknown";

		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			statusString = "Charging";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			statusString = "Discharging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "Not Charging";
			break;
		}

		return statusString;
	}

	private void setBatteryLevelText(String text) {
		battery_level_text.setText(text);
	}

	private void registerBatteryLevelReceiver() {
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(battery_receiver, batteryLevelFilter);
		registerReceiver(wifi_receiver,
				new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		registerReceiver(silentMode, new IntentFilter(
				AudioManager.RINGER_MODE_CHANGED_ACTION));
	}

	/**
	 * Runs on every ACTION_BATTERY_CHANGED broadcast and refreshes the level image and all battery
	 * texts; if no battery is present, only the summary text changes.
	 */
	private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onReceive(Context context, Intent intent) {
			boolean present = intent.getBooleanExtra(
					BatteryManager.EXTRA_PRESENT, false);

			String technology = intent
					.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int level = 0; // percentage
			// EXTRA_TEMPERATURE is in tenths of a degree Celsius; storing it as a float keeps the
			// decimal after the division by 10, so 315 becomes 31.5C.
			float temperature = intent.getIntExtra(
					BatteryManager.EXTRA_TEMPERATURE, -1);

			if (present) {
				if (rawlevel >= 0 && scale > 0) {
					// Integer percentage: raw 50 on scale 200 gives 25. A missing level or scale
					// leaves level at 0, which loads "0.png".
					level = (rawlevel * 100) / scale;
				}
				if (Build.VERSION.SDK_INT < 16) {
					try {
						if (Build.VERSION.SDK_INT >= 16) {
							// The asset is chosen by percentage, e.g. level 42 loads "42.png";
							// getDrawableFromAsset falls back to the launcher icon when that file is
							// missing.
							battery_level_image.setBackground(getDrawableFromAsset(level
									+ ".png"));
						} else {
							battery_level_image
									.setBackgroundDrawable(getDrawableFromAsset(level
											+ ".png"));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					try {
						battery_level_image.setBackground(getDrawableFromAsset(level
								+ ".png"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				battery_level_text.setText(level + "%");

				battery_info_health
						.setText("Health :" + getHealthString(health));
				battery_info_plugged.setText("Charging Media : "
						+ getPlugTypeString(plugged));
				battery_info_status.setText("Battery Status : "
						+ getStatusString(status));
				battery_info_temperature.setText("Temperature : "
						+ (temperature / 10) + "C");
				// Every broadcast reads the database, and may write to it, through
				// getTimeRemaining.
				String TimeRemaining = BatteryInformation.getTimeRemaining(
						level, context);
				// "abid" means no new estimate; keep showing the previous one
				if (!TimeRemaining.equals("abid")) {
					timeRemainingText = TimeRemaining;
				}
				battery_info_time.setText("Time Remaining : " + timeRemainingText);

				String info = "Battery Level: " + level + "%\n";
				info += "Technology: " + technology + "\n";
				info += "Plugged: " + getPlugTypeString(plugged) + "\n";
				info += "Health: " + getHealthString(health) + "\n";
				info += "Status: " + getStatusString(status)
						+ "\nTemperature : " + (temperature / 10)
						+ "\nTime Remaining : " + timeRemainingText + " hours";

				// Replaces the percentage written to battery_level_text above with this multi-line
				// summary.
				setBatteryLevelText(info);
			} else {
				setBatteryLevelText("Battery not present!!!");
			}

		}
	};

	/**
	 * Last estimate from getTimeRemaining other than "abid"; it starts as "Waiting..!" and carries
	 * over between battery broadcasts.
	 */
	String timeRemainingText = "Waiting..!";

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	/**
	 * Opens and decodes the named asset; any IOException from opening, decoding or closing falls
	 * back to the launcher icon.
	 */
	private Drawable getDrawableFromAsset(String strName) throws IOException {
		AssetManager mngr = getAssets();
		InputStream istr;
		Drawable drawable;
		try {
			istr = mngr.open(strName);
			drawable = Drawable.createFromStream(istr, null);
			istr.close();
		} catch (IOException e) {
			// in case image is not present. load the default icon.
			drawable = getResources().getDrawable(R.drawable.ic_launcher);
		}

		return drawable;
	}

	/**
	 * Loads a drawable resource by name without density scaling.
	 * 
	 * @param nameOfTheDrawable
	 *            - name for the resource
	 */
	public Drawable getImageByName(String nameOfTheDrawable) {

		// The lookup returns 0 when this app has no drawable of that name.
		int resourceId = getResources().getIdentifier(nameOfTheDrawable, "drawable",
				getPackageName());

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false; // If set to true with hdpi the image is scaled
								// up!

		Bitmap out = BitmapFactory.decodeResource(getResources(), resourceId, opt);

		return new BitmapDrawable(getResources(), out);

	}

}
