/*
 * Checked error for safe-box archive operations. It extends Throwable directly, so catch blocks
 * written for Exception do not catch it.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

public class ZipException extends Throwable {

    public ZipException(String message) {
        super(message);
    }

    public ZipException(String message, Throwable cause) {
        super(message, cause);
    }

    public ZipException(Throwable cause) {
        super(cause);
    }

    public ZipException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public ZipException() {
    }
}
