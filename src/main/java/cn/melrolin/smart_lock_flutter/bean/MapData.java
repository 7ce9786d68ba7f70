package cn.melrolin.smart_lock_flutter.bean;

import java.io.Serializable;

/**
 * 地图相关数据
 */
public class MapData {

    /**
     * A point sent from Flutter as JSON with lat, lng and address. Serializable, so it can travel
     * as an Intent extra.
     */
    public static class LocationData implements Serializable {
        //纬度
        private double lat;
        //经度
        private double lng;
        //地址
        private String address;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getAddress() {
            return address;
        }
    }
}
