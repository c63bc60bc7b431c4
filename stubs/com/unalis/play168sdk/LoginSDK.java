// Stand-in for the Play168 sign-in SDK; the sign-in service is not rebuilt. It keeps what it is given, and
// its session screen is an intent that the caller opens for result.
package com.unalis.play168sdk;

import android.app.Activity;
import android.content.Intent;

import com.unalis.play168sdk.baseLib.SdkManagr;

public class LoginSDK
{
	public static final String ACTION_SESSION = "com.unalis.play168sdk.action.SESSION";

	final Activity mActivity;
	SdkManagr.SDKListener mListener;
	String mGameID;
	String mLoginType;
	boolean mShowPlayButton;

	public LoginSDK(Activity activity)
	{
		mActivity = activity;
	}

	public void setSDKListener(SdkManagr.SDKListener listener) { mListener = listener; }

	public void initWithGameID(String gameID, String loginType)
	{
		mGameID = gameID;
		mLoginType = loginType;
	}

	public void setShowPlayButton(boolean show) { mShowPlayButton = show; }

	public static Intent OpenSession()
	{
		return new Intent(ACTION_SESSION);
	}
}
