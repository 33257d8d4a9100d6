/*
 * Keeps the caller's callback and then starts the native operation; callCallback reports success
 * to that callback, but only if one was given.
 */
package com.libmailcore;

public class Operation extends NativeObject {

    protected OperationCallback callback;

    public void start(OperationCallback callback) {
        // Stored before nativeStart runs, so callCallback can already reach it once the operation
        // is under way.
        this.callback = callback;
        this.nativeStart();
    }

    public native void cancel();
    public native boolean isCancelled();

    protected void callCallback() {
        if (this.callback != null) {
            this.callback.succeeded();
        }
    }

    private native void nativeStart();
}
