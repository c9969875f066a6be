/*
 * ApiException built from a failed Result; it copies the code and message and keeps the Result for
 * callers.
 */
package com.meizu.flyme.base.error;

import com.meizu.flyme.base.result.Result;

public class ResultException extends ApiException {
    private Result mResult;

    public ResultException(Result result) {
        super(result.getCode(), result.getMessage());
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
