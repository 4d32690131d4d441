package com.appbox.retrofithttp.exception;

/** Replacement for the maker's request failure. */
public class ApiException extends Exception {

    public ApiException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
