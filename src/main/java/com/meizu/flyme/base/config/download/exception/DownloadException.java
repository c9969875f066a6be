/*
 * Checked exception carrying a message for failed manifest fetches and downloads.
 */
package com.meizu.flyme.base.config.download.exception;

public class DownloadException extends Exception {
    public DownloadException(String detailMessage) {
        super(detailMessage);
    }
}
