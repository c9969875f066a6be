/*
 * Server result contract: success flag, numeric code, message and typed payload.
 */
package com.meizu.flyme.base.result;

public interface Result<T> {

	boolean isSuccessful();

	int getCode();

	String getMessage();

	T getData();

}
