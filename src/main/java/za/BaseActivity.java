/*
 * Activity base whose onCreate always goes through initialize. A subclass can call initialize with
 * a fixed orientation instead of calling super.onCreate.
 */
package za;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. Subclasses create themselves through initialize, which fixes the
 * screen orientation unless it is given as -1 (unspecified).
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle state) {
        initialize(state, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    protected void initialize(Bundle state, int orientation) {
        // The unspecified value is skipped, so a plain onCreate never calls
        // setRequestedOrientation.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(orientation);
        }
        // Here the orientation is requested before the platform's onCreate runs.
        super.onCreate(state);
    }
}
