/*
 * Forwards HTTP requests from the page to a server through the Retrofit ProxyService built by
 * RequestManager, and returns the reply through a pipe labelled application/json. The get and post
 * methods only pick the service call. toResult subscribes to that call on an io thread, writes the
 * successful body or an error envelope into the pipe and closes it, while the caller already holds
 * the reading end. Subscriptions collect in one CompositeSubscription, which cancel unsubscribes
 * as a whole.
 */
package com.meizu.flyme.base.hybrid.proxy.impl;

import android.app.Activity;
import android.util.Log;

import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.api.ProxyService;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;
import com.meizu.flyme.base.net.RequestManager;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ServerProxy extends HttpProxy {

    private final static String TAG = "JSONServerRequestProxy";
    /**
     * Once cancel has unsubscribed it, the set stays unsubscribed and unsubscribes any later
     * subscription on add. Requests made after cancel are therefore dropped, and their pipes are
     * closed.
     */
    private CompositeSubscription subscriptions;

    public ServerProxy(Activity activity) {
        setActivity(activity);
        subscriptions = new CompositeSubscription();
    }

    @Override
    public String getProxyName() {
        return "server";
    }

    @Override
    protected ProxyResult get(String requestSn, String url, Map<String, String> params, Map<String, String> headers) throws ProxyException {

        // The Retrofit Observable is cold: creating it does not send the request, and the
        // subscribe in toResult does.
        return toResult(createProxyService().get(url, params, headers));
    }

    @Override
    protected ProxyResult post(String requestSn, String url, Map<String, String> params, Map<String, String> headers) throws ProxyException {

        return toResult(createProxyService().post(url, params, headers));
    }

    private ProxyService createProxyService() {
        // A service instance is requested from RequestManager on every call.
        return RequestManager.getInstance().createApi(ProxyService.class);
    }

    private ProxyResult toResult(Observable<Response<ResponseBody>> responseObservable) throws ProxyException {
        try {
            // The returned stream is fed through this pipe once the response arrives on an io thread
            final PipedOutputStream pendingOutput = new PipedOutputStream();
            // Connecting now lets the caller start reading at once. Reads block until the io
            // thread writes or closes the output, and with the default 1024-byte buffer the writer
            // blocks while the reader lags.
            PipedInputStream inputStream = new PipedInputStream(pendingOutput);
            // subscribeOn runs the HTTP call and both handlers on an io thread, and
            // doOnUnsubscribe closes the pipe when the subscription is cancelled.
            Subscription subscription = responseObservable.subscribeOn(Schedulers.io())
                    .doOnUnsubscribe(closeOnUnsubscribe(pendingOutput, TAG))
                    .subscribe(new Action1<Response<ResponseBody>>() {
                        @Override
                        public void call(Response<ResponseBody> responseBodyResponse) {
                            saveResponse(responseBodyResponse);
                        }
                        public void saveResponse(Response<ResponseBody> responseBodyResponse) {
                            try {
                                // A 2xx reply passes its raw body bytes through unchanged, after
                                // reading the whole body into memory. Other statuses are replaced
                                // by the bytes of a ProxyResponse built from the status code and
                                // reason.
                                byte[] responseBytes = responseBodyResponse.isSuccessful() ?
                                        responseBodyResponse.body().bytes() :
                                        new ProxyResponse(
                                                responseBodyResponse.code(),
                                                responseBodyResponse.message(), null).toBytes();
                                pendingOutput.write(responseBytes);
                            } catch (IOException e) {
                                Log.e(TAG, "RetrofitRequestError:" + e.getMessage());
                            } finally {
                                try {
                                    // Closing in finally ends the reader's stream even when
                                    // reading the body or writing failed.
                                    pendingOutput.close();
                                } catch (IOException e) {
                                    Log.e(TAG, "PendingOutStreamCloseError:" + e.getMessage());
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable t) {
                            writeError(t);
                        }
                        public void writeError(Throwable e) {
                            try {
                                // On a network failure the reader gets a 500 envelope carrying the
                                // exception message with data set to "", for example
                                // {"code":500,"message":"timeout","data":""}.
                                pendingOutput.write(new ProxyResponse(500, e.getMessage(), "").toBytes());
                            } catch (IOException e2) {
                                Log.e(TAG, "RetrofitRequestError:" + e2.getMessage());
                            } finally {
                                try {
                                    pendingOutput.close();
                                } catch (IOException e1) {
                                    Log.e(TAG, "PendingOutStreamCloseError:" + e1.getMessage());
                                }
                            }
                        }
                    });
            // Added after subscribe has started the request, so cancel can stop it; completed
            // subscriptions remain in the set.
            subscriptions.add(subscription);
            return new ProxyResult(CONTENT_TYPE_JSON, inputStream);
        } catch (IOException e) {
            // Only connecting the pipe throws IOException in this block; it becomes code 6.
            throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_RESPONSE_ERROR, e.getMessage());
        }
    }

    @Override
    protected void cancel(String requestSn) {
        // The requestSn is ignored: the activity reference is cleared, and every request of this
        // proxy is unsubscribed, which closes their pipes.
        setActivity(null);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
