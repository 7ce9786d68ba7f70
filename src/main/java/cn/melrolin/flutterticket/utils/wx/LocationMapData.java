package cn.melrolin.flutterticket.utils.wx;

import java.io.Serializable;

/**
 * Location handed to Flutter as JSON. Fields are boxed so unset ones stay null and Gson leaves
 * them out; an empty instance serializes to {}.
 */
public class LocationMapData implements Serializable {
    private Double lat;
    private Double lng;
    //纬度
    private Double latitude;
    //经度
    private Double longitude;
    //海拔
    private Double altitude;
    //地址
    private String address;
    //名称
    private String name;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
