/*
 * Keeps one static list of wrapper objects and sends the activity's result, save-state and destroy
 * callbacks to each registered one, in order, ignoring their boolean returns; subclasses override
 * the protected hooks.
 */
package com.renralor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class BaseWrapper {
	/**
	 * Read once, when the class is initialised, so it stays null if that happens before any
	 * RenraLor.onCreate, until setActivity fills it.
	 */
	protected static RenraLor mActivity = RenraLor.currentActivity;

	private static ArrayList<BaseWrapper> listWrapper  = new ArrayList<BaseWrapper>();

	private static int activityHash = -1;

	public static String TAG = "UnityPluginWrapper#";

	public static void setActivity(RenraLor newActivity)
	{
		// Swaps in a recreated activity whose hash differs; newActivity must be non-null.
		if(mActivity == null || activityHash != newActivity.hashCode())
		{
			mActivity = newActivity;
			activityHash = mActivity.hashCode();
		}
	}
	
	protected boolean onActivityResult (int requestCode, int resultCode, Intent data) { return false; }
	protected boolean onSaveInstanceState (Bundle outState) { return false; }
	public void onDestroy(){}

	public static void cmRegisterWrapper(BaseWrapper newItem)
	{
		// contains compares with equals, so one wrapper cannot be added twice.
		if(listWrapper.contains(newItem))
		{
			Log.d("UnityPlugin#", "BaseWrapper - registerWrapper : same wrapper");
			return;
		}
		Log.d("UnityPlugin#", "BaseWrapper - registerWrapper : add wrapper");
		listWrapper.add(newItem);
	}

	public static void cmOnActivityResult(int requestCode, int resultCode, Intent data)
	{
		for(BaseWrapper wrapper : listWrapper)
		{
			Log.d("UnityPlugin#", "BaseWrapper - processActivityResult");
			wrapper.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void cmOnSaveInstanceState(Bundle outState)
	{
		for(BaseWrapper wrapper : listWrapper)
		{
			wrapper.onSaveInstanceState(outState);
		}
	}

	public static void cmOnDestroy()
	{
		for(BaseWrapper wrapper : listWrapper)
		{
			wrapper.onDestroy();
		}
		// Emptied after notifying, so wrappers must register again for a new activity.
		listWrapper.clear();
	}
}
