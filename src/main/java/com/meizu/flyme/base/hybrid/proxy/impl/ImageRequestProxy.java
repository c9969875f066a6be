package com.meizu.flyme.base.hybrid.proxy.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.meizu.flyme.base.hybrid.proxy.ProxyResponse;
import com.meizu.flyme.base.hybrid.proxy.ProxyResult;
import com.meizu.flyme.base.hybrid.proxy.exception.ProxyException;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ImageRequestProxy extends HttpProxy {

    private static final String TAG = "ImageRequestProxy";
    /**
     * Holds the url of the most recent fetch; each call overwrites it.
     */
    private String url = "";
    private Context context;
    /**
     * Once cancel has unsubscribed it, the composite stays unsubscribed, and any subscription
     * added later is unsubscribed as soon as it is added.
     */
    private CompositeSubscription subscriptions;

    public ImageRequestProxy(Context context) {
        this.context = context;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public String getProxyName() {
        return "image";
    }

    @Override
    protected ProxyResult get(final String requestSn, final String url, final Map<String, String> params, final Map<String, String> headers) throws ProxyException {
        // GET and POST are handled alike. The params and headers, including any access token that
        // HttpProxy added, are not used to load the image.
        return fetchImage(requestSn,url, params, headers);
    }

    @Override
    protected ProxyResult post(final String requestSn, final String url, final Map<String, String> params, final Map<String, String> headers) throws ProxyException {
        return fetchImage(requestSn,url, params, headers);
    }

    private ProxyResult fetchImage(String requestSn, String url, final Map<String, String> params, final Map<String, String> headers) throws ProxyException {
        this.url = url;

        try {
            // The returned stream is fed through this pipe once the image has been loaded on an io thread
            final PipedOutputStream pendingOutput = new PipedOutputStream();
            // Connecting here makes reads on the returned stream block until bytes are written or
            // the output is closed. The default pipe buffer is 1024 bytes, so the writer also
            // blocks while the reader falls behind.
            PipedInputStream inputStream = new PipedInputStream(pendingOutput);
            // subscribeOn moves the load and both handlers onto an io thread, so this method
            // returns without waiting for the image.
            Subscription subscription = Observable.just(url)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<Bitmap>>() {
                        @Override
                        public Observable<Bitmap> call(String s) {
                            return loadBitmap(s);
                        }

                        public Observable<Bitmap> loadBitmap(String s){
                            try {
                                // Picasso's get loads synchronously and must not run on the main
                                // thread, which subscribeOn ensures. A load failure or a null
                                // bitmap becomes an error event instead of an exception.
                                Bitmap bitmap = Picasso.with(context).load(s).get();
                                return bitmap != null ? Observable.just(bitmap) : Observable.<Bitmap>error(new Exception("no bitmap return"));
                            } catch (IOException e) {
                                return Observable.<Bitmap>error(e);
                            }
                        }
                    })
                    .doOnUnsubscribe(closeOnUnsubscribe(pendingOutput, TAG))
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            saveBitmap(bitmap);
                        }

                        public void saveBitmap(Bitmap bitmap) {
                            try {
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value 100 has no effect. The
                                // whole image is encoded in memory first and then written to the
                                // pipe in one go.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                outputStream.writeTo(pendingOutput);
                                outputStream.close();
                            } catch (IOException e) {
                                Log.e(TAG, "DownloadImageError:" + e.getMessage());
                            } finally {
                                try {
                                    // Closing the output in finally tells the reader the stream
                                    // has ended, whether or not the write succeeded.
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

                        // Runs on the io thread after a load failure or a null bitmap, and ends by
                        // closing the pipe so the reader is released.
                        public void writeError(Throwable e) {
                            Log.e(TAG, "DownloadImageError:" + e.getMessage());
                            try {
                                ProxyResponse proxyResponse = new ProxyResponse(500, "DownloadImage Error:" + e.getMessage(), null);
                                pendingOutput.write(proxyResponse.toBytes());
                            } catch (IOException e1) {
                                Log.e(TAG, "PendingOutStreamCloseError:" + e1.getMessage());
                            } finally {
                                try {
                                    pendingOutput.close();
                                } catch (IOException e2) {
                                    Log.e(TAG, "PendingOutStreamCloseError:" + e2.getMessage());
                                }
                            }
                        }
                    });
            // Added after subscribe has already started the work, so cancel can stop it; the
            // subscription stays in the set after it completes.
            subscriptions.add(subscription);
            return new ProxyResult(CONTENT_TYPE_IMAGE, inputStream);
        } catch (IOException e) {
            // Only connecting the pipe throws IOException in this block; it is reported with code
            // 6.
            throw new ProxyException(ProxyException.ERROR_CODE_REQUEST_RESPONSE_ERROR, e.getMessage());
        }
    }

    /**
     * The requestSn is ignored. Every image subscription of this proxy is unsubscribed, which
     * closes their pipes through closeOnUnsubscribe, and the Context reference is dropped.
     */
    @Override
    public void cancel(String requestSn) {
        context = null;
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }
}
