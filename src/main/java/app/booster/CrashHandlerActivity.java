package app.booster;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CrashHandlerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Chains to the handler that was present before this one. With none, exits with status 2
        // so the process still ends after reporting.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                c.d.d.i.d_2.a().b(e.toString());
                if(defaultHandler != null) defaultHandler.uncaughtException(t, e);
                else System.exit(2);
            }
        });
    }
}
