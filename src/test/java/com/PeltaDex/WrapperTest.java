/*
 * Checks the billing Wrapper on a Robolectric RenraLor activity. Each test calls Wrapper or a
 * message, and answers the buy screen it opens through answer. It then compares the lines logged
 * under the Unity tag, in order, with the expected messages.
 */
package com.PeltaDex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renralor.BaseWrapper;
import com.renralor.RenraLor;
import com.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WrapperTest
{
	private static final String RECEIVER = "InAppPurchasePluginReceive# ";
	private static final String GEM = "{\"productId\":\"gem\",\"purchaseState\":0,\"purchaseToken\":\"t1\"}";

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity, already
	 * created, started and resumed by setup.
	 */
	private final ActivityController<RenraLor> controller = Robolectric.buildActivity(RenraLor.class).setup();
	private final ShadowActivity activity = shadowOf(controller.get());
	/**
	 * Declared after controller, so the activity already exists when the wrapper is made; each
	 * test's log is expected to open with the OnInitIapSuccess line.
	 */
	private final Wrapper wrapper = new Wrapper(true, "any key");

	@After
	public void tearDown()
	{
		if (!controller.get().isDestroyed()) controller.destroy();
	}

	private static List<String> unity()
	{
		// The UnityPlayer stub logs each message as game object, method and message joined by
		// spaces, which is why RECEIVER ends in a space.
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** Answers the buy screen that was opened last, as the store would. */
	private void answer(int resultCode, String json)
	{
		ShadowActivity.IntentForResult buy = activity.getNextStartedActivityForResult();
		assertEquals(10001, buy.requestCode);
		// A null json sends no data at all, which IabHelper reports as unpaid; otherwise the
		// signature sig is expected back after a $ in the success line.
		Intent data = json == null ? null
				: new Intent().putExtra(IabHelper.PURCHASE_DATA, json).putExtra(IabHelper.PURCHASE_SIGNATURE, "sig");
		activity.receiveResult(buy.intent, resultCode, data);
	}

	@Test
	public void setUpThenPurchaseAnswerByStateAndMode()
	{
		wrapper.Purchase("gem", false);
		answer(Activity.RESULT_OK, GEM);
		wrapper.Purchase("gem", true);
		answer(Activity.RESULT_OK, GEM.replace("t1", "t2"));
		wrapper.Purchase("gem", false);
		// With purchaseState 1 the answer is expected as a cancel carrying the product id, not as
		// a success.
		answer(Activity.RESULT_OK, GEM.replace("\"purchaseState\":0", "\"purchaseState\":1"));
		wrapper.Purchase("gem", false);
		// A backed-out screen is expected to fail with the helper's "Purchase not paid." message
		// after a 0+ prefix.
		answer(Activity.RESULT_CANCELED, null);
		wrapper.Purchase("", false);
		assertNull(activity.getNextStartedActivityForResult());

		assertEquals(List.of(RECEIVER + "OnInitIapSuccess ",
				RECEIVER + "OnLaunchPurchaseSuccess " + GEM + "$sig",
				RECEIVER + "OnLaunchPurchaseSuccess " + GEM.replace("t1", "t2") + "$sig",
				RECEIVER + "OnLaunchPurchaseCancel gem",
				RECEIVER + "OnLaunchPurchaseFail 0+Purchase not paid."), unity());
	}

	@Test
	public void restoreConsumesWhatIsOwnedOnce()
	{
		wrapper.Purchase("gem", false);
		answer(Activity.RESULT_OK, GEM);
		// Across both restores only one more success line is expected: the gem owned since the
		// purchase is reported once.
		wrapper.ReStoreConsumableItems(new String[] {"coin", "gem"}, new boolean[] {true, true});
		wrapper.ReStoreConsumableItems(new String[] {"coin", "gem"}, new boolean[] {true, true});

		assertEquals(List.of(RECEIVER + "OnInitIapSuccess ",
				RECEIVER + "OnLaunchPurchaseSuccess " + GEM + "$sig",
				RECEIVER + "OnLaunchPurchaseSuccess " + GEM + "$sig"), unity());
	}

	@Test
	public void messagePurchaseLaunchesThroughTheSharedHelper()
	{
		new MessageLanchPurchase("gem", false).doProcess();
		answer(Activity.RESULT_OK, GEM);
		assertTrue(unity().get(1).startsWith(RECEIVER + "OnLaunchPurchaseSuccess " + GEM));
	}

	@Test
	public void destroyDisposesTheHelperAndClearsTheRegistry()
	{
		wrapper.Purchase("gem", false);
		controller.destroy();
		// A wrapper still registered would reach its disposed helper here.
		BaseWrapper.cmOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(RECEIVER + "OnInitIapSuccess "), unity());
	}
}
