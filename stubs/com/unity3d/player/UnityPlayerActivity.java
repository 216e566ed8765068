// Stand-in for Unity's UnityPlayerActivity (only what MyCustomActivity overrides or calls).
package com.unity3d.player;

import android.app.Activity;

/**
 * The Unity game's host activity. There is no Unity player here, so this is a plain
 * Activity: every lifecycle method MyCustomActivity overrides (onCreate, onResume, onPause,
 * onStart, onStop, onDestroy, onRestart, onNewIntent, onActivityResult,
 * onConfigurationChanged, onRequestPermissionsResult, dispatchKeyEvent, onBackPressed) is
 * inherited from Activity, so its super calls reach Activity.
 */
public class UnityPlayerActivity extends Activity {
}
