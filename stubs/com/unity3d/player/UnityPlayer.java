// Stand-in for the Unity engine's player: each message sent to Unity is shown as one log line under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
