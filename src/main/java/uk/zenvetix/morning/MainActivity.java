/*
 * Android activity that hosts the Flutter UI, overriding nothing and inheriting all behavior from
 * FlutterActivity.
 */
package uk.zenvetix.morning;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
}
