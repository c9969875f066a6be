/*
 * IOException subtype that only carries a detail message for download failures.
 */
package com.meizu.flyme.base.config.download.exception;

import java.io.IOException;

public class DownloadIOException extends IOException {

    public DownloadIOException(String detailMessage) {
        super(detailMessage);
    }
}
