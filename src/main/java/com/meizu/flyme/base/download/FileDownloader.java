/*
 * Fetches a URL with the Apache HTTP client and writes a 200 response body to a local file,
 * reporting the outcome as a DownloadResult. download calls executeRequest, which chooses POST or
 * GET, sets headers and returns the response, or null on failure. A 200 body is then copied by
 * saveStream, and every non-null response is drained by releaseResponse. Each request gets its own
 * DefaultHttpClient, which is shut down when its body is consumed, or at once if there is no body.
 */
package com.meizu.flyme.base.download;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.protocol.HTTP;

/**
 * 封装 DownloadResult 类(statusCode:状态码 File:下载的文件)
 */
public class FileDownloader {
	private static final String TAG = "FileDownLoader";

	private static final String LAST_MODIFIED_HEADER = "Last-Modified";
	private static final String IF_MODIFIED_SINCE_HEADER = "If-Modified-Since";

	public static final int ERROR_CODE = -1;
	public static final int HTTP_OK = 200;
	public static final int HTTP_NOT_MODIFIED = 304;

	public static class DownloadResult {
		public int statusCode;
		public File file;

		DownloadResult(int statusCode, File file) {
			this.statusCode = statusCode;
			this.file = file;
		}
	}

	/**
	 * The result keeps the file only for a 200 whose body was saved. Any other HTTP status is
	 * passed through with a null file; 304 means the copy from timeStamp is still current. A null
	 * response becomes ERROR_CODE.
	 */
	public DownloadResult download(String urlStr, long timeStamp, String targetPath, ArrayList<NameValuePair> postData,
								   ArrayList<Pair<String, String>> headers) {
		DownloadResult downloadResult = null;
		HttpResponse response = executeRequest(urlStr, timeStamp, postData, headers);
		if (response != null) {
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HTTP_OK) {
				File file = null;
				try {
					file = saveStream(targetPath, response.getEntity().getContent());
				} catch (Exception e) {
					Log.e(TAG, "execDownload error:" + e.getMessage());
				}
				// A save that threw, got no stream or left no file on disk is reported as
				// ERROR_CODE rather than 200.
				downloadResult = file != null && file.exists() ? new DownloadResult(statusCode, file) : new DownloadResult(ERROR_CODE, null);
			} else if (statusCode == HTTP_NOT_MODIFIED) {
				// cache valid
				downloadResult = new DownloadResult(statusCode, null);
			} else {
				downloadResult = new DownloadResult(statusCode, null);
			}
			// Draining the body here also shuts down the per-request client through the entity
			// wrapper set in executeRequest.
			releaseResponse(response);
		} else {
			downloadResult = new DownloadResult(ERROR_CODE, null);
		}
		return downloadResult;
	}

	private HttpResponse executeRequest(String urlStr, long timeStamp, ArrayList<NameValuePair> postData,
									ArrayList<Pair<String, String>> headers) {
		HttpResponse response = null;
		final HttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request = null;
			// Non-empty postData selects a UTF-8 form-encoded POST; null or empty postData selects
			// GET.
			if (postData != null && postData.size() > 0) {
				request = new HttpPost(urlStr);
				try {
					((HttpPost) request).setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
				} catch (UnsupportedEncodingException e) {
					Log.d(TAG, "execRequest:" + e.toString());
				}
			} else {
				request = new HttpGet(urlStr);
			}
			if (headers == null) {
				headers = new ArrayList<>();
			}
			// A positive timeStamp in epoch milliseconds is sent as an HTTP date, so the server
			// may answer 304; 0 or less sends no conditional header.
			if (timeStamp > 0) {
				Date date = new Date(timeStamp);
				headers.add(new Pair<>(IF_MODIFIED_SINCE_HEADER, DateUtils.formatDate(date)));
			}
			if (headers != null && headers.size() > 0) {
				for (Pair<String, String> header : headers) {
					request.setHeader(header.first, header.second);
				}
			}
			response = client.execute(request);
			if (response.getEntity() != null) {
				// The wrapper ties the client's lifetime to the body: the connection manager is
				// shut down once consumeContent runs, even if it throws.
				response.setEntity(new HttpEntityWrapper(response.getEntity()) {
					@Override
					public void consumeContent() throws IOException {
						try {
							super.consumeContent();
						} finally {
							client.getConnectionManager().shutdown();
						}
					}
				});
			}
		} catch (UnknownHostException e) {
			Log.d(TAG, "execRequest:" + e.toString());
		} catch (Exception e) {
			Log.d(TAG, "execRequest:" + e.toString());
		}
		// With no response, which is the case after any exception, or with no body, nothing will
		// call consumeContent, so the client is shut down now.
		if (response == null || response.getEntity() == null) {
			client.getConnectionManager().shutdown();
		}
		return response;
	}

	/**
	 * Returns null without touching the disk when the stream is null, and throws when targetPath
	 * is empty. Otherwise it creates missing parent directories, deletes any existing file and
	 * copies the body in 1024-byte chunks; both streams are closed in every case.
	 */
	private File saveStream(String targetPath, InputStream in) throws Exception {
		File file = null;
		FileOutputStream fos = null;
		try {
			if (in != null) {
				if (TextUtils.isEmpty(targetPath)) {
					throw new IOException("not to have targetPath error!");
				}
				file = new File(targetPath);
				if (!file.getParentFile().isDirectory()) {
					file.getParentFile().mkdirs();
				}
				if (file.exists()) {
					file.delete();
				}
				fos = new FileOutputStream(file);
				int buf_size = 1024;
				byte buffer[] = new byte[buf_size];
				while (true) {
					int numRead = in.read(buffer);
					if (numRead == -1) {
						break;
					}
					fos.write(buffer, 0, numRead);
					fos.flush();
				}
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		return file;
	}

	private static void releaseResponse(HttpResponse response) {
		try {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (IOException e) {
			Log.d(TAG, "releaseResponse:" + e.toString());
		}
	}
}
