/*
 * Receives the widget's three toggle broadcasts, whose action strings match the Intents built in
 * updateservice.getremoteupdates. Each action flips one device setting: Wi-Fi, Bluetooth, or the
 * ringer between silent and normal. Nothing here redraws the widget. The redraw comes from
 * updateservice's receivers, which hear the resulting state-change broadcasts.
 */
package dortenex.battery.widget;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

public class batterywidgetw extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		// The three action checks are independent ifs, so any other action falls through all of
		// them and does nothing.
		if (intent.getAction().equals(
				"com.dortenex.digitalvalley.batteryWidget.WIFI_Toggle")) {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			} else {
				wifiManager.setWifiEnabled(true);
			}
		}
		if (intent.getAction().equals(
				"com.dortenex.digitalvalley.batteryWidget.BLUETOOTH_Toggle")) {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// A null adapter means the device has no Bluetooth, so the toggle is ignored.
			if (bluetoothAdapter != null) {
				if(bluetoothAdapter.isEnabled()){
					// enable and disable return before the radio finishes switching. The final
					// state arrives later as ACTION_STATE_CHANGED.
					bluetoothAdapter.disable();
					}else{
					bluetoothAdapter.enable();
					}
			}
		}
		if (intent.getAction().equals(
				"com.dortenex.digitalvalley.batteryWidget.SILENT_Toggle")) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int ringermode = audioManager.getRingerMode();
			// Vibrate counts as not silent, so a tap in vibrate mode switches to silent, not to
			// normal.
			if (ringermode == AudioManager.RINGER_MODE_SILENT) {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}
		}

	}

}
