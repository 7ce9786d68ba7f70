// Stand-in of the Baidu search SDK: the geocoding service, handing on to the platform Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * The first address found gives the address and location, the others the POI list. The answer
     * reaches the listener later on the main thread.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        List<Address> found = null;
        try {
            found = new Geocoder(SDKInitializer.getContext()).getFromLocation(point.latitude, point.longitude, 10);
        } catch (IOException e) {
            // Answered as not found.
        }
        if (found == null || found.isEmpty()) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Address first = found.get(0);
            result.address = first.getAddressLine(0);
            result.location = first.hasLatitude() && first.hasLongitude()
                    ? new LatLng(first.getLatitude(), first.getLongitude()) : point;
            for (Address address : found.subList(1, found.size())) {
                result.poiList.add(toPoi(address));
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Drops the answers not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private static PoiInfo toPoi(Address address) {
        PoiInfo poi = new PoiInfo();
        poi.name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
        poi.address = address.getAddressLine(0);
        if (address.hasLatitude() && address.hasLongitude()) {
            poi.location = new LatLng(address.getLatitude(), address.getLongitude());
        }
        return poi;
    }
}
