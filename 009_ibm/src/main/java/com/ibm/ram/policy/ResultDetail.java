package com.ibm.ram.policy;

/**
 * One detail of a policy's {@link Result}: a return code (one of Result's codes) and a message that
 * explains it. A subclass that holds more state saves it through serialize and deserialize.
 */
public class ResultDetail {

	private int returnCode;

	private String message;

	public ResultDetail() {
	}

	public ResultDetail(int returnCode, String message) {
		this.returnCode = returnCode;
		this.message = message;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Serializes this detail's own state; the default implementation has none and returns null.
	 *
	 * @return metadata
	 */
	public String serialize() {
		return null;
	}

	/**
	 * Restores what serialize returned; the default implementation does nothing.
	 *
	 * @param metadata to be deserialized
	 */
	public void deserialize(String metadata) {
	}

}
