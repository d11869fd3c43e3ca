package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Stand-in for Flutter's embedding, a host that is not served and not rebuilt here. It is a plain
 * Activity, so that uk.zenvetix.morning.MainActivity compiles; it runs no Flutter engine.
 */
public class FlutterActivity extends Activity {
}
