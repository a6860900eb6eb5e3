package dortenex.battery.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The widget's provider. updateservice draws and redraws the widget, so adding it only starts
 * that service.
 */
public class batterywidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds goes unused: one service start serves every placed widget, and the service
		// draws them.
		context.startService(new Intent(context, updateservice.class));
	}
}
