/*
 * Runs a third-party login and reports it to receiverName as pipe-separated strings:
 * "1|action|session" or "1|action|account" on success, and "0|" on failure. Login creates and
 * configures the SDK on the UI thread and opens the session screen with request code 9999, whose
 * result arrives in onActivityResult. The action from a successful result is stored so the SDK
 * listener can include it when a game account arrives later.
 */
package com.zaltetix.play168;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.renralor.BaseWrapper;
import com.unalis.play168sdk.LoginSDK;
import com.unalis.play168sdk.SDKResult;
import com.unalis.play168sdk.baseLib.SdkManagr;
import com.unity3d.player.UnityPlayer;

public class LoginWrapper extends BaseWrapper
{

	private LoginSDK sdk;
	private final String receiverName = "Receiver#Play168";
	private String actionName = "";

	public LoginWrapper()
	{
		Log.d("UnityPlugin", "Play168 LoginBegin");
		cmRegisterWrapper(this);
	}
	
	public void Login(final String gameName, final int loginType, final boolean directLogin)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				sdk = new LoginSDK(mActivity);
				sdk.setSDKListener(sdkListener);
				// The login type is passed as its decimal string; for example, 2 becomes "2".
				sdk.initWithGameID(gameName, ""+loginType);
				sdk.setShowPlayButton(directLogin);
				mActivity.startActivityForResult(LoginSDK.OpenSession(), 9999);
			}
		});
	}
	
	@Override
	protected boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 9999)
        {
          Log.e("requestCode == LoginSDK", "start");
          // A non-OK result code or a missing intent is treated as a cancel and reported as "0|".
          if ((Activity.RESULT_OK != resultCode) || (data == null))
          {
        	  Log.d("****UnityPlugin****", "Ucube cancel login");
			  UnityPlayer.UnitySendMessage(receiverName, "ReceiveLogin", "0|");
          }
          else
          {
        	  SDKResult info = (SDKResult)data.getSerializableExtra("com.unalis.LoginSDK.LoginResult");
        	  // Only HTTP status 200 counts as success; any other status is logged and reported as
        	  // "0|".
        	  switch(info.getHttpStatus())
        	  {
				  case 200:
					  // The action is kept for didReceiveGameAccount, which reuses it in its own
					  // success message.
					  actionName = info.getAction();
					  UnityPlayer.UnitySendMessage(receiverName, "ReceiveLogin", "1|"+info.getAction() + "|"+info.getUCBSession());
					  break;
				  default:
					  Log.d("****UnityPlugin****", String.valueOf(info.getHttpStatus()));

					  UnityPlayer.UnitySendMessage(receiverName, "ReceiveLogin", "0|");
					  break;
        	  }
          }
        }
		return false;
	}
	
	private SdkManagr.SDKListener sdkListener = new SdkManagr.SDKListener()
	{
		
		@Override
		public void didReceiveGameAccountFailWithError(String error)
		{
			Log.d("****UnityPlugin****", "\ndidReceiveGameAccountFailWithError = " + error);
			// On failure the session screen is opened again with the same request code, so the
			// user returns to login instead of Unity receiving a failure message.
			mActivity.startActivityForResult(LoginSDK.OpenSession(), 9999);
		}
		
		@Override
		public void didReceiveGameAccount(String ucbgameaccount)
		{
			UnityPlayer.UnitySendMessage(receiverName, "ReceiveLogin", "1|"+actionName + "|"+ucbgameaccount);
		}
		
		@Override
		public void checkSessionComplete(boolean isValid,boolean isDirectPlay)
		{
		}
	};
}
