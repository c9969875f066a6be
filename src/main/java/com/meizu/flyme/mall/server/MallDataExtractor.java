/*
 * Rx mapping function that unwraps each MallResponse to its data payload, so a stream of responses
 * becomes a stream of payloads.
 */
package com.meizu.flyme.mall.server;

import rx.functions.Func1;

public class MallDataExtractor<T> implements Func1<MallResponse<T>, T> {

    @Override
    public T call(MallResponse<T> tMallResponse) {
        return extractData(tMallResponse);
    }

    public T extractData(MallResponse<T> it) {
        return it.getData();
    }
}
