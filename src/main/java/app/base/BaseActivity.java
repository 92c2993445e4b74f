package app.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's screens: an AppCompat activity, so AppCompat dialogs, widgets
 * and the support fragment manager are available to every screen.
 */
public class BaseActivity extends AppCompatActivity {
}
