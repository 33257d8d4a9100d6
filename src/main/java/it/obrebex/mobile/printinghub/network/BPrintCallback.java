/*
 * Receives the outcome of an asynchronous request: the parsed result with its response, or the
 * error.
 */
package it.obrebex.mobile.printinghub.network;

import retrofit2.Response;

public interface BPrintCallback<T> {

    void success(T t, Response response);

    void failure(Throwable ex);
}
