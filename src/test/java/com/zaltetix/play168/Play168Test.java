/*
 * Exercises the Play168 LoginWrapper and PaymentWrapper on a Robolectric RenraLor activity. Each
 * call is expected to open a screen for result with a fixed request code, 9999 for the session and
 * 1 for payment. The answer given to that screen is then checked through the lines logged under
 * the Unity tag.
 */
package com.zaltetix.play168;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renralor.RenraLor;
import com.unalis.play168sdk.LoginSDK;
import com.unalis.play168sdk.SDKResult;
import com.unalis.sdk.payment.PaymentInfo;
import com.unalis.sdk.payment.PaymentsActivity;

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
public class Play168Test
{
	private static final String RECEIVER = "Receiver#Play168 ";
	private static final String PAY = "{\"CommodityName\":\"Gem\",\"CommodityDesc\":\"100 gems\",\"CommodityCode\":\"G1\","
			+ "\"Price\":30,\"Currency\":\"TWD\",\"IsTest\":true,\"GameCode\":\"game\",\"Member\":\"m1\",\"PayTime\":\"20261216\"}";

	private final ActivityController<RenraLor> controller = Robolectric.buildActivity(RenraLor.class).setup();
	private final ShadowActivity activity = shadowOf(controller.get());

	@After
	public void tearDown()
	{
		controller.destroy();
	}

	private static List<String> unity()
	{
		return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Fails with a NullPointerException when nothing was opened, and with an assertion error on a
	 * wrong request code.
	 */
	private ShadowActivity.IntentForResult opened(int requestCode)
	{
		ShadowActivity.IntentForResult screen = activity.getNextStartedActivityForResult();
		assertEquals(requestCode, screen.requestCode);
		return screen;
	}

	private static Intent login(int status)
	{
		// The session answer travels as a serialized SDKResult under this key, carrying the
		// status, the action and the session.
		return new Intent().putExtra("com.unalis.LoginSDK.LoginResult", new SDKResult(status, "login", "s1"));
	}

	@Test
	public void loginAnswersBySessionStatus()
	{
		LoginWrapper wrapper = new LoginWrapper();
		// Status 200 is expected to give 1 followed by the action and session, while no data and
		// status 500 both give a bare 0|.
		for (Intent answer : new Intent[] {login(200), null, login(500)})
		{
			wrapper.Login("game", 1, true);
			ShadowActivity.IntentForResult session = opened(9999);
			assertEquals(LoginSDK.OpenSession().getAction(), session.intent.getAction());
			activity.receiveResult(session.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
		}
		assertEquals(List.of(RECEIVER + "ReceiveLogin 1|login|s1", RECEIVER + "ReceiveLogin 0|",
				RECEIVER + "ReceiveLogin 0|"), unity());
	}

	@Test
	public void payOpensThePaymentScreenAndReportsItsAnswer()
	{
		PaymentWrapper wrapper = new PaymentWrapper();
		wrapper.Pay(PAY);
		ShadowActivity.IntentForResult pay = opened(1);
		assertEquals(PaymentsActivity.class.getName(), pay.intent.getComponent().getClassName());
		PaymentInfo info = (PaymentInfo) pay.intent.getSerializableExtra("com.unalis.sdk.paymentinfo");
		// The order id is expected to be built as Member_CommodityName_PayTime from the PAY JSON,
		// here m1_Gem_20261216.
		assertEquals("m1_Gem_20261216", info.orderId);

		// The amount goes in as the double 30.0 and is expected back as 30 in the reported JSON.
		activity.receiveResult(pay.intent, Activity.RESULT_OK, new Intent()
				.putExtra("com.unalis.sdk.orderid", "m1_Gem_20261216").putExtra("com.unalis.sdk.transactionid", "T9")
				.putExtra("com.unalis.sdk.itemchange", true).putExtra("com.unalis.sdk.payname", "card")
				.putExtra("com.unalis.sdk.amount", 30.0).putExtra("com.unalis.sdk.paymentid", 4));
		wrapper.Pay(PAY);
		activity.receiveResult(opened(1).intent, Activity.RESULT_CANCELED, null);
		// Without Member no screen opens and no message is expected, so the log ends with the
		// cancel's 0|fail.
		wrapper.Pay(PAY.replace("\"Member\":\"m1\",", ""));
		assertNull(activity.getNextStartedActivityForResult());

		assertEquals(List.of(RECEIVER + "ReceivePayment 1|{\"OrderId\":\"m1_Gem_20261216\",\"TransId\":\"T9\","
				+ "\"ItemChange\":true,\"PayName\":\"card\",\"Amount\":30,\"PaymentID\":4}",
				RECEIVER + "ReceivePayment 0|fail"), unity());
	}
}
