package base;

import android.app.Application;

/**
 * The app's Application base; MainApp extends it and does its set-up in onCreate.
 */
public class BaseApplication extends Application {
}
