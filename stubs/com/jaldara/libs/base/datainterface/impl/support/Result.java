/* Stand-in for the maker's unpublished library class Result: why a DAO request failed. */
package com.jaldara.libs.base.datainterface.impl.support;

public class Result {

	private final int code;
	private final String message;

	/** code is the HTTP status for a refused request, -1 for any other failure. */
	public Result(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return code + " " + message;
	}
}
