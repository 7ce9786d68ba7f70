// Stand-in of the Baidu map SDK: something that can be added to a map.
package com.baidu.mapapi.map;

public interface OverlayOptions {
}
