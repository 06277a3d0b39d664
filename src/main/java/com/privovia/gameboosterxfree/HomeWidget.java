/*
 * Home-screen widget whose button sends a broadcast back to this provider. onUpdate binds that
 * broadcast to each widget's button. onReceive checks for the custom action and asks the app's
 * notifier to start the booster service with source 6.
 */
package com.privovia.gameboosterxfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class HomeWidget extends AppWidgetProvider {
    public void onDisabled(Context context) {
    }

    public void onEnabled(Context context) {
    }

    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, such as the one that leads to
        // onUpdate. The custom click action passes through it to the check below.
        super.onReceive(context, intent);
        if ("com.privovia.gameboosterxfree.WIDGET_CLICK".equals(intent.getAction())) {
            ((RAMBooster) context.getApplicationContext()).getNotifier().startBoosterService(context, 6);
        }
    }

    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.home_widget);
            // Explicit intent, so the click broadcast reaches only this provider.
            Intent intent = new Intent(context, HomeWidget.class);
            intent.setAction("com.privovia.gameboosterxfree.WIDGET_CLICK");
            // Every widget uses request code 0, so all instances share one PendingIntent.
            remoteViews.setOnClickPendingIntent(R.id.widget_button, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
