package com.evterio.base.http.retrofit.defaultimp;

/**
 * Result of a DefaultHttpManager request. It must stay an interface: DefaultHttpManager reads T
 * from the callback's first generic interface to parse the answer.
 */
public interface DefaultHttpCallback<T> {

    void handleResponse(T response);

    void onResponseError(Throwable e);
}
