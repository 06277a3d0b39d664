/*
 * Static helpers that share no state. Each one reads what it needs from the Context or its
 * arguments. They check for a running service or a system app, open an app's store page with a web
 * fallback, build the foreground notification on a per-package channel, verify a purchase
 * signature and decide whether ads start.
 */
package androidx.core.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import app.booster.Preferences;

import com.privovia.gameboosterxfree.R;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Helpers shared by the services, receivers and screens.
 */
public class AppUtils {

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fully qualified class names are compared, so a service with the same simple name in
        // another package does not match. The cap of Integer.MAX_VALUE means no entry is cut from
        // the list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** True for a system app. */
    public static boolean isSystemApp(PackageInfo packageInfo) {
        // Only the one FLAG_SYSTEM bit is tested, so other bits in the flags mask do not change
        // the result.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static void openStorePage(Context context, String packageName) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service or
        // receiver, start the store screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the same intent is retried with its flags
            // kept and the web address as data. A failure on this second try is not caught and
            // reaches the caller.
            context.startActivity(intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The ongoing notification of a foreground service, on the channel whose id is the package
     * name (the channel the boost result notifications use too).
     */
    public static Notification createNotification(Context context, String text) {
        // The package name doubles as the channel id, so every call targets the same channel.
        String channelId = context.getPackageName();
        // Channels exist only from API 26. Creating one with an id that already exists does not
        // add a second channel, so this can run on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_transparent)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .build();
    }

    /**
     * Checks an RSA signature with SHA1 over the signed data against the base64 X.509 public key.
     * A key that doesn't decode or parse is an IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        PublicKey key;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. That is why this
            // type is caught with the key errors and reported as an IOException.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException("Invalid key: " + e);
        }
        // Unlike a bad key, a signature that fails to decode or verify gives false, not an
        // exception. Callers can therefore tell a broken key apart from an unverified purchase.
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // getBytes uses the platform default charset, which on Android is UTF-8, so the signed
            // data is hashed as UTF-8 bytes.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Ads start only with data-transfer consent and without premium. */
    public static boolean shouldInitAds(Preferences preferences, Context context) {
        // The consent key defaults to true, so a user who never stored a choice counts as allowing
        // it.
        return preferences.prefs.getBoolean("KEY_DA24NSFERR_ALLOWED87", true) && !preferences.isFpsEnabled();
    }
}
