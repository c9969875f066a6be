/*
 * IOException that also carries a numeric code; ErrorCode lists shared values such as success,
 * network error and invalid token.
 */
package com.meizu.flyme.base.error;

import java.io.IOException;

public class ApiException extends IOException {

	private int code;

	public ApiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public interface ErrorCode {
		int SUCCESS = 1;
		int NETWORK_ERROR = -100;
		int INVALID_TOKEN = 401;
	}
}
