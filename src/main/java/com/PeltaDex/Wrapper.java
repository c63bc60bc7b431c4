/*
 * Bridges Unity to an in-app billing helper. The constructor decodes the key, creates the helper
 * on the UI thread, shares it with MessageWrapper and starts asynchronous setup, which reports
 * OnInitIapSuccess or OnInitIapFail. Purchase and ReStoreConsumableItems post work to the UI
 * thread, and their results go to listeners that message the Unity receiver object. Activity
 * results must be routed through onActivityResult so the helper can finish a purchase flow.
 * mMultiple and mProducts are set by the public calls and read later by the listeners, so
 * overlapping calls share them.
 */
package com.PeltaDex;

import android.content.Intent;
import android.util.Log;

import com.renralor.BaseWrapper;
import com.unity3d.player.UnityPlayer;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Inventory;
import com.util.Purchase;

public class Wrapper extends BaseWrapper
{
	private IabHelper mHelper = null;
	private static String LogName = "******SkycarpenterIabPlugin******\n";
	
	private boolean mMultiple = true;
	private String[] mProducts;
	
	public Wrapper(final boolean debug, final String key)
	{
		cmRegisterWrapper(this);

		BaseWrapper.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// mHelper is assigned only when this runnable runs on the UI thread. The key
				// reaches the helper only after DeCode has transformed it.
				mHelper = new IabHelper(mActivity, DeCode(key));
				// MessageLanchPurchase reads these statics, so its messages depend on this
				// runnable having run.
				MessageWrapper.mHelper = mHelper;
				MessageWrapper.sUnityActivity = mActivity;
				mHelper.enableDebugLogging(debug, LogName);
			
				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() { 
					public void onIabSetupFinished(IabResult result) 
					{
						Log.d(LogName, "onIabSetupFinished");
						if (!result.isSuccess()) 
						{
							Log.d(LogName, "onIabSetupFinished error : "+result.getMessage());
						    // Oh noes, there was a problem.
							UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnInitIapFail", result.getMessage());
						}
						else
						{
							UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnInitIapSuccess", "");
						}
					}
				});
			}
		});
		
	}
	
	public void Purchase(final String product, boolean multiple)
	{
		// The value is stored in a field rather than captured, so the purchase listener reads
		// whatever the most recent Purchase call set.
		mMultiple = multiple;
		BaseWrapper.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(product.length() > 0)
				{
					// 10001 is the request code; the resulting activity result reaches the helper
					// through onActivityResult.
					mHelper.launchPurchaseFlow(mActivity, product, 10001, mPurchaseFinishedListener);
				}
			}
		});
	}
	
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        Log.d(LogName, "Purchase finished: " + result + ", purchase: " + purchase);
	        if (result.isFailure()) 
	        {
	        	Log.d(LogName, "Error purchasing: " + result);
	        	// The failure payload is "sku+message", with "0" in the sku slot when no purchase
	        	// came back.
	        	if (purchase == null)
	        	{
	        		UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseFail", "0+" + result.getMessage()); 
	        	}
	        	else
	        	{
	        		UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseFail", purchase.getSku() + "+" + result.getMessage()); 
	        	}
	            return;
	        }

	        Log.d(LogName, "Purchase successful.");
			// Consuming first allows the product to be bought again; the success message is then
			// sent from mConsumeFinishedListener instead.
			if (mMultiple)
			{
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else
			{
				// State 0 sends the original JSON, then "$", then the signature. State 1 sends
				// only the sku, state 2 only logs, and other states send nothing.
				switch(purchase.getPurchaseState())
				{
					case 0:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseSuccess", purchase.getOriginalJson() + "$" + purchase.getSignature()); 
						break;
					case 1:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseCancel", purchase.getSku()); 
						break;
					case 2:
						Log.d(LogName, "Purchase refunded.");
						break;
				}
			}
	    }
	};

	// Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
    	public void onConsumeFinished(Purchase purchase, IabResult result) 
    	{
            // A failed consume is only logged; Unity receives no message for it.
            if (result.isSuccess()) 
            {
				switch(purchase.getPurchaseState())
				{
					case 0:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseSuccess", purchase.getOriginalJson() + "$" + purchase.getSignature()); 
						break;
					case 1:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseCancel", purchase.getSku()); 
						break;
					case 2:
						Log.d(LogName, "Purchase refunded.");
						break;
						
				}

            }
            else 
            {
                Log.d(LogName, "Error while consuming: " + result);
            }
            Log.d(LogName, "End consumption flow.");
    	}
    };
    
    public void ReStoreConsumableItems (String[] products, boolean[] isConsumes)
    {
    	// The ids are kept in a field because the inventory listener runs later and reads them
    	// from there.
    	mProducts = products;
		BaseWrapper.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
    }

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
	    public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
	    {
	    	Log.d(LogName, "Query inventory finished.");
            // On failure nothing is consumed and Unity gets no message.
            if (result.isFailure()) 
            {
              Log.d(LogName, "Failed to query inventory: " + result);
              return;
            }
            Log.d(LogName, "Query inventory was successful.");
	        // Consume every owned product so it can be bought again
	        for ( int i = 0; i < mProducts.length; i++ )
	        {
	        	// Only ids the inventory reports as owned are consumed. Each consume goes through
	        	// mConsumeFinishedListener, so each restored item reaches Unity as its own
	        	// message, chosen by purchase state.
	        	if(inventory.hasPurchase(mProducts[i]))
	        	{
	        		mHelper.consumeAsync(inventory.getPurchase(mProducts[i]), mConsumeFinishedListener);
	        	}
	        }
	    }
    };
    

	@Override
	protected boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(LogName, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	      
	    // Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
	    {
	    	return false;
    	}
	    else 
	    {
	        return true;
	    }
	}
	
	@Override
	public void onDestroy()
	{
		// The null check covers a destroy that arrives before the setup runnable created the
		// helper.
		if (mHelper!=null) 
			mHelper.dispose();
        mHelper = null;
        Log.d(LogName, "onDestroy");
	}
	
	String DeCode(String src)
	{
		// Each byte of the default-charset encoding is XORed with 13. Applying the method twice
		// returns the input, so the same method both encodes and decodes.
		byte[] tmp = src.getBytes();
		for(int i=0;i<tmp.length;i++)
		{
			tmp[i]=(byte)(tmp[i]^13);
		}
		return new String(tmp);
	}
}
