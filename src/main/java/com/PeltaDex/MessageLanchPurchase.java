/*
 * Launches a purchase flow for one product when processed, using the helper and activity that
 * Wrapper's constructor stores in MessageWrapper's static fields. The purchase listener reports a
 * failure to the Unity receiver at once. On success it either consumes the purchase first when
 * mMultiple is set, leaving the report to the consume listener, or reports straight away by
 * purchase state. Success messages from this class carry only the original JSON, with no
 * signature.
 */
package com.PeltaDex;

import com.unity3d.player.UnityPlayer;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Purchase;

final class MessageLanchPurchase extends MessageWrapper
{
	
	String mProduct = "";
	boolean mMultiple = false;
	
	public MessageLanchPurchase(String product, boolean multiple)
	{
		mProduct = product;
		mMultiple = multiple;
	}
	
	@Override
	protected final void doProcess()
	{
		// An empty product id does nothing: no flow starts and Unity gets no message.
		if(mProduct.length() > 0)
		{
			mHelper.launchPurchaseFlow(sUnityActivity, mProduct, 10001, mPurchaseFinishedListener);
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
	{
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	    {
	        MyLogD("Purchase finished: " + result + ", purchase: " + purchase);
	        if (result.isFailure()) 
	        {
	        	MyLogD("Error purchasing: " + result);
	        	// The failure payload is "sku+message". When no purchase came back, the sku slot
	        	// holds "0", giving "0+<message>".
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

	        MyLogD("Purchase successful.");
			// Consuming before reporting lets the same product be bought again; the report then
			// comes from mConsumeFinishedListener.
			if (mMultiple)
			{
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
			else
			{
				// State 0 sends the JSON to OnLaunchPurchaseSuccess, state 1 sends the sku to
				// OnLaunchPurchaseCancel and state 2 only logs. Any other state sends nothing.
				switch(purchase.getPurchaseState())
				{
					case 0:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseSuccess", purchase.getOriginalJson()); 
						break;
					case 1:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseCancel", purchase.getSku()); 
						break;
					case 2:
						MyLogD("Purchase refunded.");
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
    		MyLogD("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // A failed consume is only logged, so Unity receives no message for that purchase.
            if (result.isSuccess()) 
            {
				switch(purchase.getPurchaseState())
				{
					case 0:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseSuccess", purchase.getOriginalJson()); 
						break;
					case 1:
						UnityPlayer.UnitySendMessage("InAppPurchasePluginReceive#","OnLaunchPurchaseCancel", purchase.getSku()); 
						break;
					case 2:
						MyLogD("Purchase refunded.");
						break;
						
				}

            }
            else 
            {
                MyLogD("Error while consuming: " + result);
            }
            MyLogD("End consumption flow.");
    	}
    };
}
