/*
 * Upload part body that streams a file or content URI, with resume from an offset, cancellation
 * and progress callbacks. The create factories open the stream, pick a MIME type and record the
 * size. setStartPos and setFileSize then shape getContentLength and writeTo. writeTo skips to the
 * start, copies in 4096-byte chunks and stops at the recorded size.
 */
package com.meizu.gslb;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.apache.http.entity.mime.content.InputStreamBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadFileBody extends InputStreamBody {
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private OnProgressChangedListener mOnProgressChangedListener;
    private volatile boolean mCanceled;
    private long mFileSize;
    private long mStartPos;

    public UploadFileBody(InputStream in, String mimeType, String charset) {
        super(in, mimeType, charset);
    }

    public static UploadFileBody create(Context context, String url, String charset) throws Exception {
        return create(context, url, null, charset);
    }

    public static UploadFileBody create(Context context, String url, String mimeType,
            String charset) throws Exception {
        InputStream is;
        long fileLength = 0;
        if (url.startsWith("file://")) {
            File file = new File(url.substring("file://".length()));
            is = new FileInputStream(file);
            fileLength = file.length();
        } else if (url.startsWith("content:")) {
            ContentResolver resolver = context.getContentResolver();
            AssetFileDescriptor assetFileDescriptor = resolver.openAssetFileDescriptor(Uri.parse(url), "r");
            if (assetFileDescriptor == null) {
                throw new Exception("fileDescriptor is null");//FileNotFound
            }
            is = assetFileDescriptor.createInputStream();
            fileLength = assetFileDescriptor.getLength();
        } else {
            File file = new File(url);
            is = new FileInputStream(url);
            fileLength = file.length();
        }

        // Without an explicit type, the URL's extension (e.g. jpg) is looked up in MimeTypeMap,
        // with application/octet-stream as the fallback.
        if(TextUtils.isEmpty(mimeType)){
            final String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if(TextUtils.isEmpty(mimeType)){
                mimeType = DEFAULT_MIME_TYPE;
            }
        }

        UploadFileBody body = new UploadFileBody(is, mimeType, charset);
        body.setFileSize(fileLength);
        return body;
    }

    public static UploadFileBody create(File file, String charset) throws Exception{
        InputStream is = new FileInputStream(file);
        UploadFileBody body = new UploadFileBody(is, DEFAULT_MIME_TYPE, charset);
        body.setFileSize(file.length());
        return body;
    }

    public void cancel() {
        mCanceled = true;
    }

    @Override
    public long getContentLength() {
        // With a recorded size, only the bytes after the start position count: a size of 1000 with
        // a start of 300 gives 700.
        if (mFileSize > 0) {
            return mFileSize - mStartPos;
        } else {
            return super.getContentLength();
        }
    }

    public void setFileSize(long size) {
        mFileSize = size;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    public void setStartPos(long startPos) {
        mStartPos = startPos;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream in = this.getInputStream();
        try {
            if (mStartPos != 0) {
                // skip may move fewer bytes than requested, so the start position becomes the
                // distance actually skipped and progress counts from there.
                mStartPos = in.skip(mStartPos);
            }
            long total = mStartPos;
            long lastTotal = mStartPos;
            byte[] tmp = new byte[4096];
            int l;

            while ((l = in.read(tmp)) != -1) {
                // Cancellation is checked after each read; the chunk just read is dropped,
                // onCancel is called and the method returns normally without an exception.
                if (mCanceled) {
                    if (mOnProgressChangedListener != null) {
                        mOnProgressChangedListener.onCancel();
                    }
                    break;
                }
                // With an unknown size every chunk is forwarded and no progress is reported.
                if (mFileSize <= 0) {
                    out.write(tmp, 0, l);// 转发
                } else if (total + l <= mFileSize) {
                    out.write(tmp, 0, l);
                    total += l;

                    // Progress fires once more than 1% of the size has been sent since the last
                    // report: for 1,000,000 bytes the step is 10,000, about every third chunk.
                    if (total - lastTotal > mFileSize / 100) {
                        if (mOnProgressChangedListener != null) {
                            mOnProgressChangedListener.onProgress(total, mFileSize);
                        }
                        lastTotal = total;
                    }
                } else {
                    // The stream holds more than the recorded size, so only the remaining bytes,
                    // fewer than this chunk's length, are written and copying stops.
                    int left = (int) (mFileSize - total);
                    out.write(tmp, 0, left);// 转发
                    total += left;
                    if (total - lastTotal > mFileSize / 100) {
                        if (mOnProgressChangedListener != null) {
                            mOnProgressChangedListener.onProgress(total, mFileSize);
                        }
                    }
                    break;
                }
            }
            out.flush();
        } finally {
            // Only the input is closed; the output is flushed but left open for the caller.
            in.close();
        }
    }

    public interface OnProgressChangedListener {
        /**
         * progress includes the start offset, and max is the recorded size.
         */
        void onProgress(long progress, long max);
        void onCancel();
    }
}
