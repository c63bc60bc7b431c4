// Stand-in for the Play168 payment SDK's screen: a plain Activity that takes no payment, so closing it answers unpaid.
package com.unalis.sdk.payment;

import android.app.Activity;

public class PaymentsActivity extends Activity
{
}
