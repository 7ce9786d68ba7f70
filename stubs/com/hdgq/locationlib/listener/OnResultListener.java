// Stand-in of the freight platform's location SDK: the answer to LocationOpenApi calls.
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
