package cn.melrolin.flutterticket;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform geocoder's server, played by the start and the tests: every lookup answers the
 * addresses set here (set through the start's `location` line or by a test).
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    public static List<Address> answers = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return answers;
    }

    @Implementation(minSdk = 33)
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(answers);
    }
}
