package app.booster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashHandlerActivity extends AppCompatActivity {

    /** The handler the last install set, kept so that a recreated screen does not chain another. */
    public static Thread.UncaughtExceptionHandler crashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Chains to the handler that was present before this one, unless that is already this
        // class's own. With none, exits with status 2 so the process still ends after reporting.
        // A lambda, so that no screen stays referenced by the handler.
        if (defaultHandler != null && defaultHandler == crashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(crashHandler = (t, e) -> {
            FirebaseCrashlytics.getInstance().log(e.toString());
            if(defaultHandler != null) defaultHandler.uncaughtException(t, e);
            else System.exit(2);
        });
    }
}
