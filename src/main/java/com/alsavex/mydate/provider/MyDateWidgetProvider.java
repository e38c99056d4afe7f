/*
 * On each widget update, starts MyDateService and broadcasts the widget-info action that the
 * service registers a receiver for, then lets the base class finish the update.
 */
package com.alsavex.mydate.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.alsavex.mydate.service.MyDateService;

public class MyDateWidgetProvider extends AppWidgetProvider {	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	
		context.startService(new Intent(context, MyDateService.class));
		context.sendBroadcast(new Intent("com.alsavex.mydate.UPDATE_WIDGET_INFO"));
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
	}
}
