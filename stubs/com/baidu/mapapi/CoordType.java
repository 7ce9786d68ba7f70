// Stand-in of the Baidu map SDK: the coordinate system of the LatLngs the app hands over.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
