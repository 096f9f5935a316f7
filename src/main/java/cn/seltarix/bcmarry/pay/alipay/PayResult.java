/*
 * Extracts resultStatus from the raw pay result. The constructor only stores the string. parse
 * splits it on ";" and keeps the value of the part that starts with resultStatus={.
 * getResultStatus returns null until parse runs, and also when no such part exists.
 */
package cn.seltarix.bcmarry.pay.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析 PayTask.pay 返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	// 取 key={ 与最后一个 } 之间的内容
	private String getValue(String content, String key) {
		// begin skips the key and "={". For "resultStatus={9000}", begin is 12 + 2 = 14 and end is
		// 18, which gives "9000". When there is no closing brace, the rest of the part is
		// returned.
		int begin = key.length() + 2;
		int end = content.lastIndexOf("}");
		return end < begin ? content.substring(begin) : content.substring(begin, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
