package com.dortenex.digitalvalley.batteryWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's part that Robolectric lacks: an update sent to a provider reaches each of its
 * widgets.
 */
@Implements(AppWidgetManager.class)
public class WidgetHostShadow extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		// Fans a provider-wide update out to each of its widget ids, so the widget's shown view
		// changes.
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
