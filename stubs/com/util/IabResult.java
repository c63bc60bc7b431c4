// Stand-in for the billing helper's result: success or failure, and its message.
package com.util;

public class IabResult
{
	private final boolean mSuccess;
	private final String mMessage;

	public IabResult(boolean success, String message)
	{
		mSuccess = success;
		mMessage = message;
	}

	public boolean isSuccess() { return mSuccess; }
	public boolean isFailure() { return !mSuccess; }
	public String getMessage() { return mMessage; }

	@Override
	public String toString() { return (mSuccess ? "success: " : "failure: ") + mMessage; }
}
