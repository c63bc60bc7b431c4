// Stand-in for the Unity engine's player activity: a plain Activity, so RenraLor's lifecycle runs.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity
{
}
