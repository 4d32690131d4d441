package com.appbox.retrofithttp.callback;

import com.appbox.retrofithttp.exception.ApiException;

/** Replacement for the maker's callback: the raw response body in onSuccess, a transport failure in onError. */
public abstract class SimpleCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);
}
