// Stand-in for the billing helper's purchase: made of the store's purchase JSON and its signature.
package com.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase
{
	private final String mOriginalJson;
	private final String mSignature;
	private final String mSku;
	private final int mPurchaseState;

	public Purchase(String json, String signature) throws JSONException
	{
		JSONObject o = new JSONObject(json);
		mOriginalJson = json;
		mSignature = signature;
		mSku = o.getString("productId");
		mPurchaseState = o.getInt("purchaseState");
	}

	public String getSku() { return mSku; }
	public int getPurchaseState() { return mPurchaseState; }
	public String getOriginalJson() { return mOriginalJson; }
	public String getSignature() { return mSignature; }
}
