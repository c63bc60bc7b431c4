/*
 * Runs both plugins once: a billing purchase and restore, then a Play168 login and payment, each
 * with a default unless a -D property overrides it. Only after all four calls does it drain the
 * main looper and back out of the queued screens, so every cancel comes after every launch. The
 * activity is destroyed before printing, so any messages sent during teardown are printed too.
 */
package com.renralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.PeltaDex.Wrapper;
import com.zaltetix.play168.LoginWrapper;
import com.zaltetix.play168.PaymentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does a Unity script's part with the values given as -D properties, answers each screen
 * opened for result with a back-out, and prints the lines sent to Unity. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample
{
	/**
	 * System.getProperty falls back to otherwise when the property is unset, so -Dproduct=coin
	 * buys coin and no flag buys gem.
	 */
	private static String value(String name, String otherwise)
	{
		return System.getProperty(name, otherwise);
	}

	@Test
	public void run()
	{
		ActivityController<RenraLor> controller = Robolectric.buildActivity(RenraLor.class).setup();
		ShadowActivity activity = shadowOf(controller.get());

		Wrapper billing = new Wrapper(Boolean.parseBoolean(value("debug", "true")), value("key", "key"));
		billing.Purchase(value("product", "gem"), Boolean.parseBoolean(value("multiple", "false")));
		String[] products = value("products", "gem").split(",");
		// A new boolean array holds one false entry per product, so -Dproducts=gem,coin gives two
		// products and two false flags.
		billing.ReStoreConsumableItems(products, new boolean[products.length]);
		new LoginWrapper().Login(value("gameName", "game"), Integer.parseInt(value("loginType", "1")),
				Boolean.parseBoolean(value("directLogin", "true")));
		new PaymentWrapper().Pay(value("payInfo", "{\"CommodityName\":\"Gem\",\"CommodityDesc\":\"100 gems\","
				+ "\"CommodityCode\":\"G1\",\"Price\":30,\"Currency\":\"TWD\",\"IsTest\":true,\"GameCode\":\"game\","
				+ "\"Member\":\"m1\",\"PayTime\":\"20261216\"}"));

		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowActivity.IntentForResult screen; (screen = activity.getNextStartedActivityForResult()) != null; )
		{
			activity.receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		}
		controller.pause().stop().destroy();

		for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Unity"))
		{
			System.out.println(line.msg);
		}
	}
}
