// Stand-in for the Play168 sign-in SDK's manager: only its listener type is used.
package com.unalis.play168sdk.baseLib;

public class SdkManagr
{
	public interface SDKListener
	{
		void didReceiveGameAccountFailWithError(String error);
		void didReceiveGameAccount(String ucbgameaccount);
		void checkSessionComplete(boolean isValid, boolean isDirectPlay);
	}
}
