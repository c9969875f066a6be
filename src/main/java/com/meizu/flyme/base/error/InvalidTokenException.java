/*
 * ApiException with its code fixed at INVALID_TOKEN (401) and the message "Invalid Token".
 */
package com.meizu.flyme.base.error;

public class InvalidTokenException extends ApiException {

	public InvalidTokenException() {
		super(ErrorCode.INVALID_TOKEN, "Invalid Token");
	}
}
