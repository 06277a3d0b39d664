/*
 * Re-arms the app's background parts through the scheduler: the app launch detector, the alarms,
 * the screen event detector and the floating service. It then rebinds the home widget button to a
 * WIDGET_CLICK broadcast aimed at HomeWidget. The two steps are in separate try blocks, so a
 * failure in the first still lets the widget update run.
 */
package com.privovia.gameboosterxfree;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class ReceiverRestart extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // These calls share one catch, so one that throws skips the toggles after it.
        try {
            ((RAMBooster) context.getApplicationContext()).getNotifier().toggleAppLaunchDetector();
            ((RAMBooster) context.getApplicationContext()).getNotifier().scheduleAlarms();
            ((RAMBooster) context.getApplicationContext()).getNotifier().toggleScreenEventDetector();
            ((RAMBooster) context.getApplicationContext()).getNotifier().toggleFloatingService();
        } catch (Throwable weird) { }

        try {
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.home_widget);
            final Intent button_intent = new Intent(context, HomeWidget.class);
            button_intent.setAction("com.privovia.gameboosterxfree.WIDGET_CLICK");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this intent and
            // updates its extras instead of creating another.
            final PendingIntent button_pending_intent = PendingIntent.getBroadcast(context, 0, button_intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            remoteViews.setOnClickPendingIntent(R.id.widget_button, button_pending_intent);
            final ComponentName component_name = new ComponentName(context, HomeWidget.class);

            final AppWidgetManager appWM = AppWidgetManager.getInstance(context);

            appWM.updateAppWidget(component_name, remoteViews);
            appWM.updateAppWidget(component_name, remoteViews);
        } catch (Throwable weird) { }
    }
}
