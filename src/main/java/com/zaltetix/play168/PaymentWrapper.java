/*
 * Starts a payment screen from a JSON order description and reports the outcome to receiverName,
 * either as "1|" plus a JSON summary or as "0|fail". The constructor reads the device id and Wi-Fi
 * MAC address once and builds the single intent that every Pay call reuses. Pay parses the order,
 * builds PaymentInfo and starts the activity with PAY_REQUEST_CODE. onActivityResult matches that
 * code and turns the returned extras into the summary.
 */
package com.zaltetix.play168;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renralor.BaseWrapper;
import com.unalis.sdk.payment.PaymentInfo;
import com.unalis.sdk.payment.PaymentsActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class PaymentWrapper extends BaseWrapper
{

	private final Intent intent;
	private final String receiverName = "Receiver#Play168";
    private final String IMEI;
	private final String MAC;
	private static final int PAY_REQUEST_CODE = 1;

	public PaymentWrapper()
	{
		cmRegisterWrapper(this);
		// One intent is reused, and each Pay overwrites its payment info extra.
		intent = new Intent(mActivity, PaymentsActivity.class);
		Context ct = mActivity.getApplicationContext();
		TelephonyManager tM=(TelephonyManager)ct.getSystemService(Context.TELEPHONY_SERVICE);
		IMEI = tM.getDeviceId();
		MAC = getMacAddress(ct);
	}
	
	public void Pay(final String jsonPayInfo)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run() {
				try
				{
					// Every field read below is required. A missing key or a wrong type throws
					// JSONException, which the catch only prints, so no activity starts and Unity
					// gets no message.
					JSONObject jo = new JSONObject(jsonPayInfo);
					String commodityName = jo.getString("CommodityName");
					String commodityDesc = jo.getString("CommodityDesc");
					// Required field; its value is not used
					jo.getString("CommodityCode");
					// Price is read with getInt and widened to float, so a JSON value of 9.5
					// becomes 9.0.
					float price = jo.getInt("Price");
					String currency = jo.getString("Currency");
					boolean isTest = jo.getBoolean("IsTest");
					String gameCode = jo.getString("GameCode");
					String member = jo.getString("Member");
					String payTime = jo.getString("PayTime");
					// The order id joins member, commodity name and pay time with underscores; for
					// example, "m1", "Gem" and "1200" give "m1_Gem_1200".
					String orderID = member + "_"+commodityName+"_"+payTime;
					PaymentInfo info = new PaymentInfo(
							commodityName, commodityDesc, null, price, currency, orderID,
							gameCode, member, MAC, IMEI, isTest);
					intent.putExtra("com.unalis.sdk.paymentinfo", info);
					mActivity.startActivityForResult(intent, PAY_REQUEST_CODE);
				}
				catch (Exception e)
				{
					System.err.println("Error: " + e.getMessage());
				}
			}
		});
	}
	
	@Override
	protected boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(PAY_REQUEST_CODE == requestCode)
		{
			// Success needs RESULT_OK and an intent. A missing extra falls back to null, false,
			// 0.0 or 0, as each getter's default gives.
			if (Activity.RESULT_OK == resultCode && data != null)
			{
		        String orderId = data.getStringExtra("com.unalis.sdk.orderid");
				String transId = data.getStringExtra("com.unalis.sdk.transactionid");
				boolean itemChange = data.getBooleanExtra("com.unalis.sdk.itemchange", false);
				String payName = data.getStringExtra("com.unalis.sdk.payname");
				double amount = data.getDoubleExtra("com.unalis.sdk.amount", 0.0);
				int paymentID = data.getIntExtra("com.unalis.sdk.paymentid", 0);
				try
				{
					JSONObject jo = new JSONObject();
					jo.put("OrderId", orderId);
					jo.put("TransId", transId);
					jo.put("ItemChange", itemChange);
					jo.put("PayName", payName);
					jo.put("Amount", amount);
					jo.put("PaymentID", paymentID);
					Log.d("UnityPlugin#Play168", jo.toString());
					UnityPlayer.UnitySendMessage(receiverName, "ReceivePayment", "1|"+jo.toString());
				}
				catch (Exception e)
				{
					System.err.println("Error: " + e.getMessage());
				}
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				Log.d("UnityPlugin#Play168", "Pay fail");
				UnityPlayer.UnitySendMessage(receiverName, "ReceivePayment", "0|fail");
			}
		}
		return false;
	}
	
	/**
	 * Returns whatever WifiManager reports for the current connection; the constructor calls this
	 * once and keeps the result.
	 */
	public String getMacAddress(Context context) {
		  WifiManager wifiMan = (WifiManager) context.getSystemService(
		          Context.WIFI_SERVICE);
		  WifiInfo wifiInf = wifiMan.getConnectionInfo();
		  return wifiInf.getMacAddress();
		}
}
