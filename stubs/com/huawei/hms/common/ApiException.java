/* Stand-in for HMS's service error (not served): an exception with a status code. */
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    /**
     * Built here from a bare code, where HMS builds it from a Status.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
