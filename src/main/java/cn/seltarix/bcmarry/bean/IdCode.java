/*
 * Holds a phone number, a verification code for it and a flag for whether that code has timed out,
 * with getters and setters. The no-argument constructor leaves both strings null and the flag
 * false.
 */
package cn.seltarix.bcmarry.bean;

/**
 * 验证码Bean
 */
public class IdCode {
	//电话
	private String phone;
	//验证码
	private String code;
	//验证码是否超时
	private boolean isCodeTimeOut;

	public IdCode() {
		super();
	}

	/**
	 * The arguments come in the order phone, timeout flag, code, which differs from the field
	 * order.
	 */
	public IdCode(String phone, boolean isCodeTimeOut, String code) {
		super();
		this.phone = phone;
		this.isCodeTimeOut = isCodeTimeOut;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getPhone() {
		return phone;
	}

	public boolean isCodeTimeOut() {
		return isCodeTimeOut;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIsCodeTimeOut(boolean isCodeTimeOut) {
		this.isCodeTimeOut = isCodeTimeOut;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
