package com.PeltaDex;

import android.app.Activity;
import android.util.Log;

import com.util.IabHelper;

abstract class MessageWrapper
{
	// Handed on by Wrapper when it sets up its helper.
	static IabHelper mHelper = null;
	static Activity sUnityActivity = null;

	protected abstract void doProcess();

	void MyLogD(String msg)
	{
		Log.d("UnityPlugin#", msg);
	}
}
