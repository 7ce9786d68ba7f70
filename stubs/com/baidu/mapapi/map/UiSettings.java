// Stand-in of the Baidu map SDK: switches for the map's on-screen controls.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
