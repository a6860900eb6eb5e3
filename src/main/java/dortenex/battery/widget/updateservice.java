/*
 * Keeps the home-screen widget current. On start it registers receivers for battery, Bluetooth,
 * Wi-Fi and ringer changes, and every receiver ends in getremoteupdates, which rebuilds all the
 * widget views and pushes them. Battery broadcasts copy level, temperature, health and status into
 * fields that the redraw reads. getTimeRemaining compares the current level with the last reading
 * stored through DatabaseHandler and stores a new reading each time the level changes, so the
 * estimate covers the interval between changes. Toggle taps go to batterywidgetw, and their
 * effects come back here through the state-change receivers.
 */
package dortenex.battery.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.dortenex.digitalvalley.batteryWidget.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import dortenex.battery.database.DBContact;
import dortenex.battery.database.DatabaseHandler;

public class updateservice extends Service {

	private BroadcastReceiver batteryReceiver;
	private BroadcastReceiver bluetoothReceiver;
	private BroadcastReceiver wifiReceiver;
	private BroadcastReceiver silentMode;
	/**
	 * Used only to skip redraws when the same Bluetooth state repeats. The icon itself is chosen
	 * from the adapter at draw time.
	 */
	private String b_bluetooth ;
	/**
	 * Until the first battery broadcast arrives, the widget shows 0% and the 0.png asset, and no
	 * estimate is made.
	 */
	private Integer b_level = 0 ;
	/**
	 * Stays false until the first battery broadcast. While false, getremoteupdates makes no
	 * database estimate, so the default level 0 is never stored as a reading.
	 */
	private boolean b_reading = false;
	/**
	 * Raw value from the battery broadcast, in tenths of a degree.
	 */
	private float b_temperature = 0;
	private Integer b_health = 0 ;
	private Integer b_status = 0 ;
	/**
	 * The last time-remaining text shown. It is kept across redraws whenever the estimate comes
	 * back as "abid".
	 */
	String timeRemainingText="Waiting..!";

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This receiver is registered only when an adapter exists. Unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		if (bluetoothReceiver != null) {
			unregisterReceiver(bluetoothReceiver);
		}
		// The other three receivers are registered unconditionally in onStart.
		unregisterReceiver(batteryReceiver);
		unregisterReceiver(wifiReceiver);
		unregisterReceiver(silentMode);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// register receivers for bluetooth, battery, wifi and ringer mode changes
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter != null) {
			//Bluetooth is supported
			bluetoothReceiver = getbluetoothreceiver();
			registerReceiver(bluetoothReceiver, new IntentFilter( BluetoothAdapter.ACTION_STATE_CHANGED ) );
			if(bluetoothAdapter.isEnabled()){
				b_bluetooth="ON";
			}
			else{
				b_bluetooth="OFF";
			}
		} else {
			//Bluetooth is not supported by this device
			b_bluetooth="Bluetooth not supported";
		}
		
		batteryReceiver = getbateryreceiver();
		// ACTION_BATTERY_CHANGED is sticky, so this receiver gets the current battery state as
		// soon as it is registered.
		registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		wifiReceiver = getwifireceiver(this);
		registerReceiver(wifiReceiver,new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		silentMode = getSilentReceiver();
		registerReceiver(silentMode,new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		// Draws once straight away with the defaults: 0% and "Waiting..!".
		getremoteupdates(this);
	}
	
	private BroadcastReceiver getSilentReceiver() {
		BroadcastReceiver silent = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				getremoteupdates(context);		
			}
		};
		
		return silent;
	}

	private BroadcastReceiver getbluetoothreceiver() {
		BroadcastReceiver blue_tooth = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				String bluetoothstatus="";

				// The MIN_VALUE default matches no case, so a missing extra leaves the status
				// empty.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
				switch (state) {
				
				case BluetoothAdapter.STATE_OFF: bluetoothstatus = "OFF" ; break;
				case BluetoothAdapter.STATE_TURNING_OFF: bluetoothstatus = "DISABLING" ; break;
				case BluetoothAdapter.STATE_ON: bluetoothstatus = "ON"; break;
				case BluetoothAdapter.STATE_TURNING_ON: bluetoothstatus = "ENABLING"; break;
				}
				// An unmatched state sets the field to the empty string. That still differs from
				// the last value, so it triggers one redraw.
				if( ! bluetoothstatus.equals(b_bluetooth)){
					b_bluetooth=bluetoothstatus;
					getremoteupdates(context);
				}
			}			
		};

		return blue_tooth;
	}

	private BroadcastReceiver getwifireceiver(final Context appContext) {
		BroadcastReceiver wifiReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				
				// Redraws with the captured service context, not the receiver's context.
				getremoteupdates(appContext);

			}
		};

		return wifiReceiver;
	}
	
	/**
	 * Returns display text, or the sentinel "abid" when the level is unchanged and not charging,
	 * which tells getremoteupdates to keep the old text. A new baseline is stored only on an empty
	 * table or a level change.
	 */
	public static String getTimeRemaining(int curentLevel , Context context) {
		
		String timeremain="";
		
		DatabaseHandler db = new DatabaseHandler(context);
		String dbrecord = db.getRecord();
		Log.i("received from db", dbrecord);
		// With no stored reading there is nothing to compare against, so this reading becomes the
		// baseline.
		if( dbrecord.equals("no")){
			Log.i("database ", "creation called");
			timeremain="Calculating...!";
			storeReading(curentLevel,context);
		}
		else{
			
			// record is "millis--level"
			String[] recordParts = dbrecord.split("--");
			
			// Compares levels as strings, e.g. "78" against 78+"". registerReceiver with a null
			// receiver returns the sticky battery intent without registering anything.
			if( recordParts[1].equals(curentLevel+"")){
				Intent btry = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				int btry_status = btry.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				
				if(btry_status == BatteryManager.BATTERY_STATUS_CHARGING){
					
					timeremain="Charging...!";
				}
				else{
					timeremain="abid";
				}
				
			}
			else{
				int oldlevel = Integer.parseInt(recordParts[1]);
				 // When the level falls, the estimate assumes the same drain rate continues down
				 // to 0%.
				 if(curentLevel < oldlevel){
					 //calculating Time remaining
					Calendar now1 = Calendar.getInstance();
					long oldmilis = Long.parseLong(recordParts[0]) ;
					long curentmilis = now1.getTimeInMillis();
					int leveld= oldlevel - curentLevel ;
					long mdiference = curentmilis - oldmilis ;
					// Example: old 80, now 78, 1,200,000 ms apart. leveld is 2, so 78 × 1,200,000
					// / 2 = 46,800,000 ms, which displays as 13 Hrs, 0 Min.
					long milisremaining = (curentLevel * mdiference)/leveld;
					int minutes = (int) ((milisremaining / (1000 * 60)) % 60);
					// Minutes are the remainder after whole hours, and hours are not capped.
					int hours   = (int) (milisremaining / (1000 * 60 * 60));
					timeremain = hours+"  Hrs , "+minutes+" Min";
					
					//updating database for next 
					storeReading(curentLevel,context);
				 }
				 else if(curentLevel > oldlevel ){
					 // curent Level is greater than old level that means user have plugged the charger but....
					 timeremain ="Waiting...!";
					 //updating database for next algorithim
					 storeReading(curentLevel,context);
				 }
			}
		}
		
		
		return timeremain;
	}
	
	/**
	 * Stores the time as epoch milliseconds in decimal. getTimeRemaining parses it back with
	 * Long.parseLong, so the format must stay plain digits.
	 */
	private static void storeReading(int level, Context context){
		Calendar now1 = Calendar.getInstance();
		long curentmilis = now1.getTimeInMillis();
		DatabaseHandler db = new DatabaseHandler(context);
		db.addRecord(new DBContact(curentmilis+"" , level));
		Log.i("database creation", "data sent "+curentmilis+"Level "+level);
	}
	
	private void getremoteupdates(Context context) {
		// A fresh RemoteViews is built on every call. updateAppWidget replaces the widget's views,
		// so each view is set here each time.
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
		WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
		Log.i("sent to database", b_level+"");
		String TimeRemaining = b_reading ? getTimeRemaining(b_level, context) : "abid";
		Log.i("In widget", TimeRemaining);
		if ( ! TimeRemaining.equals("abid") ){
			timeRemainingText = TimeRemaining;
		}
		if (wifiManager.isWifiEnabled()) {
			view.setImageViewResource(R.id.wifiimg,R.drawable.wifion);
		} else {
			view.setImageViewResource(R.id.wifiimg,R.drawable.wifioff);
		}
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Log.i("upto","bt");
		if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
			view.setImageViewResource(R.id.bluetoothToggle,R.drawable.bluetoothon);
		}else{
			view.setImageViewResource(R.id.bluetoothToggle,R.drawable.bluetoothoff);
		}
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringermode = audioManager.getRingerMode();

		if (ringermode == AudioManager.RINGER_MODE_SILENT ) {
			view.setImageViewResource(R.id.SilentToggle,R.drawable.silenton);
		} else {
			view.setImageViewResource(R.id.SilentToggle,R.drawable.silentoff);
		}
		
		view.setTextViewText(R.id.timeremaining, "Time Remaining : "+timeRemainingText);
		view.setTextViewText(R.id.level, b_level + "%");
		view.setTextViewText(R.id.level_with_status, getStatusString(b_status));
		try {
			// The asset name comes from the level, e.g. 57 gives "57.png". A missing asset throws
			// IOException, which is caught, and the battery image is then not set in this update.
			view.setImageViewBitmap(R.id.battery_image_level, getBitmapFromAsset(b_level+".png"));
		} catch (IOException e) {

			e.printStackTrace();
		}
		view.setTextViewText(R.id.status, "Health : " + getHealthString(b_health));
		view.setTextViewText(R.id.temperature, "Temperature :" + convertocelsius(b_temperature) + " C" );
		

		// intents for the wifi, bluetooth and silent mode toggles...
		Intent wifiIntent = new Intent("com.dortenex.digitalvalley.batteryWidget.WIFI_Toggle");
		Intent bluetoothIntent = new Intent("com.dortenex.digitalvalley.batteryWidget.BLUETOOTH_Toggle");
		Intent SilentModeIntent = new Intent("com.dortenex.digitalvalley.batteryWidget.SILENT_Toggle");

		// All three share request code 0, but their actions differ. That makes them three distinct
		// PendingIntents rather than one that overwrites the others.
		PendingIntent bluetoothPending = PendingIntent.getBroadcast(context, 0, bluetoothIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent SilentPending = PendingIntent.getBroadcast(context, 0, SilentModeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent wifipending = PendingIntent.getBroadcast(context, 0, wifiIntent,PendingIntent.FLAG_UPDATE_CURRENT);

		// register intents with the wifi, bluetooth and silent toggle views...
		view.setOnClickPendingIntent(R.id.wifiimg, wifipending);
		view.setOnClickPendingIntent(R.id.bluetoothToggle, bluetoothPending);
		view.setOnClickPendingIntent(R.id.SilentToggle, SilentPending);

		// Push update for this widget to the home screen
		ComponentName cname = new ComponentName(this, batterywidget.class);
		AppWidgetManager.getInstance(this).updateAppWidget(cname, view);

	}


	/**
	 * Builds a broadcast that asks the batterywidget provider for an ACTION_APPWIDGET_UPDATE.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context) {

		// initiate widget update request
		Intent intent = new Intent(context, batterywidget.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		return PendingIntent.getBroadcast(context, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

	}
	
	/**
	 * Opens the asset from the app's assets folder and closes the stream after decoding.
	 * BitmapFactory returns null if the data cannot be decoded.
	 */
	private Bitmap getBitmapFromAsset(String strName) throws IOException
	{
	    AssetManager assetManager = getAssets();

	    InputStream istr = assetManager.open(strName);
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    istr.close();

	    return bitmap;
	}
	public BroadcastReceiver getbateryreceiver(){
		
		BroadcastReceiver batery = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				// The -1 defaults make the guard below leave the level at 0 when extras are
				// missing or the scale is not positive.
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
		        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
		        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		        int level = 0;
		        float temperature =  intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,-1);
		        if (rawlevel >= 0 && scale > 0) {
		            // Example: raw 45 on a scale of 50 gives 90. Integer division truncates any
		            // fraction.
		            level = (rawlevel * 100) / scale;
		        }
		        // All fields are set before the redraw, so the redraw sees the new reading in
		        // full.
		        b_level = level ;
		        b_reading = true;
		        b_temperature = temperature ;
		        b_health = health ;
		        b_status = status ;
		        getremoteupdates(context);
			}
		};
		
		return batery;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and works only when started.
		return null;
	}
	private float convertocelsius(float tenths)
	{
		// The reading is in tenths of a degree: 300 gives 30.0.
		return tenths / 10;
	}
	/**
	 * Any status not listed, including the 0 default, shows as "Unknown".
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
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			statusString = "Not Charging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			statusString = "Full";
			break;
		}

		return statusString;
	}

	/**
	 * Any health value not listed, including the 0 default, shows as "Unknown".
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


}
