// Stand-in of the freight platform's location SDK: the keep-alive work callbacks.
package com.hdgq.locationlib.keeplive.config;

public interface KeepLiveService {
    void onWorking();

    void onStop();
}
