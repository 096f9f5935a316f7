/*
 * Stand-in for the Alipay SDK's (com.alipay.sdk, not served by any reachable registry) PayTask, the billing step of the
 * booking flow (presenter/AlipayThread). No payment can be made here: pay(...) always answers as if the user had left
 * the payment unpaid (result status 6001, cancelled), in the SDK's result format
 * "resultStatus={...};memo={...};result={...}".
 * For tests only: setAnswer(String) makes every later pay(...) return that string instead (e.g. a paid answer,
 * "resultStatus={9000};memo={};result={...}"); setAnswer(null) restores the unpaid answer. The app never calls it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask
{
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String answer;

	public PayTask(Activity activity)
	{
	}

	/** Blocks like the SDK (call it off the main thread) and returns the payment result string. */
	public String pay(String orderInfo, boolean isShowPayLoading)
	{
		String testAnswer = answer;
		return testAnswer != null ? testAnswer : UNPAID;
	}

	/** Tests only: the answer every later pay(...) returns; null restores the unpaid answer. */
	public static void setAnswer(String testAnswer)
	{
		answer = testAnswer;
	}
}
