// Stand-in for the Play168 sign-in SDK's answer: the HTTP status, the action and the session.
package com.unalis.play168sdk;

import java.io.Serializable;

public class SDKResult implements Serializable
{
	private final int mHttpStatus;
	private final String mAction;
	private final String mUCBSession;

	public SDKResult(int httpStatus, String action, String ucbSession)
	{
		mHttpStatus = httpStatus;
		mAction = action;
		mUCBSession = ucbSession;
	}

	public int getHttpStatus() { return mHttpStatus; }
	public String getAction() { return mAction; }
	public String getUCBSession() { return mUCBSession; }
}
