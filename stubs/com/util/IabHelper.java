/*
 * Stand-in for the in-app billing helper and the Google Play store behind it; the store is not rebuilt.
 * Its buy screen is an intent opened for result. The store answers unpaid: only an answer that carries
 * purchase data (PURCHASE_DATA and PURCHASE_SIGNATURE) makes a purchase, which is then kept as owned.
 */
package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class IabHelper
{
	public static final String ACTION_BUY = "com.util.action.BUY";
	public static final String SKU = "sku";
	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String PURCHASE_SIGNATURE = "INAPP_DATA_SIGNATURE";

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase purchase); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inventory); }

	private boolean mDebug = false;
	private String mTag = "IabHelper";
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener;
	private final Map<String, Purchase> mOwned = new HashMap<String, Purchase>();

	/**
	 * Context and key are ignored, so no purchase signature is ever checked, whereas the public
	 * IabHelper verifies each signature with that key.
	 */
	public IabHelper(Context context, String key)
	{
	}

	public void enableDebugLogging(boolean enable, String tag)
	{
		mDebug = enable;
		mTag = tag;
	}

	private void logDebug(String msg)
	{
		if (mDebug) Log.d(mTag, msg);
	}

	/**
	 * Setup always succeeds, at once and on the caller's thread, whereas the public IabHelper
	 * first binds to the billing service.
	 */
	public void startSetup(OnIabSetupFinishedListener listener)
	{
		logDebug("Setup finished.");
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
	{
		logDebug("Launching buy screen for " + sku);
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		activity.startActivityForResult(new Intent(ACTION_BUY).putExtra(SKU, sku), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode != mRequestCode) return false;
		String json = data == null ? null : data.getStringExtra(PURCHASE_DATA);
		if (resultCode != Activity.RESULT_OK || json == null)
		{
			logDebug("Purchase not paid, result code " + resultCode);
			mPurchaseListener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid."), null);
			return true;
		}
		try
		{
			Purchase purchase = new Purchase(json, data.getStringExtra(PURCHASE_SIGNATURE));
			mOwned.put(purchase.getSku(), purchase);
			mPurchaseListener.onIabPurchaseFinished(new IabResult(true, "Success."), purchase);
		}
		catch (JSONException e)
		{
			mPurchaseListener.onIabPurchaseFinished(new IabResult(false, "Bad purchase data: " + e.getMessage()), null);
		}
		return true;
	}

	/**
	 * Answers on the calling thread, whereas the public IabHelper consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		boolean owned = mOwned.remove(purchase.getSku(), purchase);
		logDebug("Consuming " + purchase.getSku() + ", owned: " + owned);
		listener.onConsumeFinished(purchase, new IabResult(owned, owned ? "Consumed." : "Item not owned."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory queried."),
				new Inventory(new HashMap<String, Purchase>(mOwned)));
	}

	public void dispose()
	{
		logDebug("Disposing.");
		mRequestCode = -1;
		mPurchaseListener = null;
		mOwned.clear();
	}
}
