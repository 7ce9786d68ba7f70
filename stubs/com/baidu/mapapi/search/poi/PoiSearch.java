// Stand-in of the Baidu search SDK: the POI search service, handing on to the platform Geocoder.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.IOException;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Looks up "city keyword"; the answer reaches the listener later on the main thread. */
    public boolean searchInCity(PoiCitySearchOption option) {
        String query = TextUtils.isEmpty(option.city) ? option.keyword : option.city + " " + option.keyword;
        Geocoder geocoder = new Geocoder(SDKInitializer.getContext());
        // Only from API 33 is the platform lookup asynchronous; below it, getFromLocationName
        // blocks the calling thread until the platform answers, unlike the SDK search, which
        // returns at once. In both cases the result still reaches the listener through a message
        // posted to the main looper.
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String message) {
                    answer(null);
                }
            });
        } else {
            try {
                answer(geocoder.getFromLocationName(query, 10));
            } catch (IOException e) {
                answer(null);
            }
        }
        return true;
    }

    /** Drops the answers not yet delivered. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void answer(List<Address> addresses) {
        final PoiResult result = new PoiResult();
        if (addresses == null || addresses.isEmpty()) {
            result.error = PoiResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            for (Address address : addresses) {
                PoiInfo poi = new PoiInfo();
                poi.name = address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
                poi.address = address.getAddressLine(0);
                if (address.hasLatitude() && address.hasLongitude()) {
                    poi.location = new LatLng(address.getLatitude(), address.getLongitude());
                }
                result.pois.add(poi);
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(result);
            }
        });
    }
}
