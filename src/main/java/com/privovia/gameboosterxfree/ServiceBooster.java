/*
 * Runs a one-shot boost each time the service is started. onStartCommand stores the static
 * instance, reads the trigger source and the package to spare from the intent, and starts
 * BoostTask. BoostTask calls postNotification on a background thread, which passes gamePackage to
 * RamCleaner.killOtherApps and, when allowed, shows the returned text in a custom notification
 * titled by the source. When the task ends, stopRunnable is posted to stop the service five
 * seconds later. postNotification takes its context from the static instance, so onStartCommand
 * must set it first.
 */
package com.privovia.gameboosterxfree;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.AppUtils;
import androidx.core.app.NotificationCompat;

import app.booster.RamCleaner;
import app.booster.Preferences;

public class ServiceBooster extends Service {

	/**
	 * Assigned in onStartCommand and read by postNotification for its context and for
	 * RamCleaner.getInstance; it stays null until the first start command.
	 */
	public static ServiceBooster instance;
	public class BoostTask extends AsyncTask<Void, Void, Void> {
		@Override
		public Void doInBackground(Void... voids) {

			try {
				// Any Throwable is swallowed here, so onPostExecute still runs and the stop is
				// scheduled even when the boost or the notification fails.
				postNotification(ServiceBooster.this, true);
			} catch (Throwable e) { }

			return null;
		}

		@Override
		public void onPostExecute(Void result) {

			// onPostExecute runs on the main thread, so this Handler uses the main looper; the
			// field must be set before posting because stopRunnable removes itself through it.
			handler = new Handler();
			handler.postDelayed(stopRunnable, 5000);

		}
	}

	/**
	 * Trigger source: 0 to 7 each pick a notification title, any other value falls back to the app
	 * name, and the value plus 250 is the notification id.
	 */
	public int sourceType = 0;
	public String gamePackage = "com.privovia.gameboosterxfree";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * The kill always runs and spares gamePackage. A notification follows only when
	 * showNotification is true and the preference checked below is on.
	 */
	public static void postNotification(ServiceBooster service, boolean showNotification) {

		// The returned text becomes the notification's summary line.
		String summary = RamCleaner.getInstance(instance, (ActivityManager)service.getSystemService(ACTIVITY_SERVICE), false).killOtherApps(service.gamePackage);

		if ( !showNotification ) {
			return;
		}

		Context context = instance;

		int sourceType = service.sourceType;
		String gamePackage = service.gamePackage;

		String title;
		
		switch ( sourceType ) {

			case 0:
				title = context.getResources().getString(R.string.app_name);
				break;
			case 7:
				title = context.getResources().getString(R.string.floating_widget_header);
				break;
			case 4:
				title = context.getResources().getString(R.string.auto_screen_header);
				break;
			case 1:
				title = context.getResources().getString(R.string.auto_intelligent_header);
				break;
			case 2:
				title = context.getResources().getString(R.string.auto_ram_percentage_header);
				break;
			case 3:
				title = context.getResources().getString(R.string.auto_timely_header);
				break;
			case 5:
				title = context.getResources().getString(R.string.game_launch_boost_header) + ": ";
				String appName = null;
				final PackageManager packageManager = context.getApplicationContext().getPackageManager();
				ApplicationInfo appInfo;
				try {
					appInfo = packageManager.getApplicationInfo(gamePackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					appInfo = null;
				}
				// The title becomes the header, a colon and the label of gamePackage, or
				// "(unknown)" when that package is not installed.
				appName = (String) (appInfo != null ? packageManager.getApplicationLabel(appInfo) : "(unknown)");
				title += appName;
				break;
			case 6:
				title = context.getResources().getString(R.string.widget_title);
				break;

			default:
				title = context.getResources().getString(R.string.app_name);
		}

		// One id per source, so sources 0 to 7 use ids 250 to 257; a new boost from source 5
		// replaces the earlier id-255 notification while other sources' notifications stay.
		int notifId = (sourceType + 250);

		((RAMBooster) context.getApplicationContext()).getSettings();

		// When that preference is false no notification is posted; it defaults to true when unset.
		if ( !Preferences.sharedPreferences.getBoolean("KEY_NO42Y_BOOST987h", true) ) {
			return;
		}

		Intent pIntent = new Intent(Intent.ACTION_MAIN);
		pIntent.setClass(context.getApplicationContext(), SplashActivity.class);
		pIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		pIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0, pIntent, 0);

		NotificationCompat.Builder builder;

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// The channel id is the package name; an existing channel is fetched, given the app
			// name as description and registered again, so a channel with that id must already
			// exist or the call throws and BoostTask swallows it.
			NotificationChannel channelFromId = notificationManager.getNotificationChannel(context.getPackageName());
			channelFromId.setDescription(context.getString(R.string.app_name));

			notificationManager.createNotificationChannel(channelFromId);

			builder = new NotificationCompat.Builder(context, context.getPackageName());

		} else {
			builder = new NotificationCompat.Builder(context, null);
		}

		RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		remoteView.setTextViewText(R.id.not_title, title);
		remoteView.setTextViewText(R.id.not_summary, summary);

		// Tapping not_button broadcasts to ReceiverNotifClick, while tapping the rest of the
		// notification opens SplashActivity.
		Intent clickIntent = new Intent(context, ReceiverNotifClick.class);
		PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		remoteView.setOnClickPendingIntent(R.id.not_button, clickPendingIntent);

		builder.setSmallIcon(R.mipmap.ic_launcher_transparent);

		builder.setContent(remoteView);
		builder.setContentIntent(intent);
		Notification notification = builder.build();
		// The assignment replaces all flags with auto-cancel alone, so a tap dismisses the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(notifId, notification);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Set before BoostTask starts, because postNotification reads it.
		instance = this;

		if ( intent != null ) {

			if ( intent.hasExtra("FROM_WHERE_EXTRA") ) {
				try {
					// The extra is read as a string; a missing or non-numeric value makes parseInt
					// throw and the source falls back to 0.
					sourceType = Integer.parseInt(intent.getStringExtra("FROM_WHERE_EXTRA"));
				}
				catch (Throwable e) {
					sourceType = 0;
				}
			}

			if ( intent.hasExtra("FOREFRONT_GAME_PACKAGENAME") ) {
				try {
					gamePackage = intent.getStringExtra("FOREFRONT_GAME_PACKAGENAME");
				}
				catch (Throwable e) {
					gamePackage = "com.privovia.gameboosterxfree";
				}
			}

		}

		try {
			// Every start command launches its own task and each schedules its own stop; stopSelf
			// without an id ends the service at the first of them.
			new BoostTask().execute();
		} catch (Throwable e) { }

		// A restart after the process is killed delivers this intent again, so the new instance
		// spares the same game.
		return START_REDELIVER_INTENT;

	}

	public Handler handler;

	public Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			stopSelf();
			handler.removeCallbacks(stopRunnable);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		
		try {  
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Notification notification = AppUtils.createNotification(this, getString(R.string.booster_running));
				// On API 26 and up the service is promoted with its own notification under id 232;
				// failures are ignored.
				startForeground(232, notification);
			}
		}
		catch (Exception e) { }  
		
	}

	@Override
	public void onDestroy() {

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			stopForeground(true);
		}
		super.onDestroy();
	}
}
