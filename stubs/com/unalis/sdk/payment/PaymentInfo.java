// Stand-in for the Play168 payment SDK's order: keeps the values it is made with.
package com.unalis.sdk.payment;

import java.io.Serializable;

public class PaymentInfo implements Serializable
{
	public final String commodityName;
	public final String commodityDesc;
	public final String detail;
	public final float price;
	public final String currency;
	public final String orderId;
	public final String gameCode;
	public final String member;
	public final String mac;
	public final String deviceId;
	public final boolean isTest;

	public PaymentInfo(String commodityName, String commodityDesc, String detail, float price,
			String currency, String orderId, String gameCode, String member, String mac, String deviceId,
			boolean isTest)
	{
		this.commodityName = commodityName;
		this.commodityDesc = commodityDesc;
		this.detail = detail;
		this.price = price;
		this.currency = currency;
		this.orderId = orderId;
		this.gameCode = gameCode;
		this.member = member;
		this.mac = mac;
		this.deviceId = deviceId;
		this.isTest = isTest;
	}
}
