package cn.melrolin.flutterticket;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The platform geocoder's server, played by the start and the tests: every lookup answers the
 * addresses set here (set through the start's `location` line or by a test).
 */
@Implements(Geocoder.class)
public class FakeGeocoder {
    public static List<Address> answers = new ArrayList<>();

    /** An address found at that point, with that line as its text and name. */
    public static Address address(double latitude, double longitude, String line) {
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setAddressLine(0, line);
        address.setFeatureName(line);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return answers;
    }

    @Implementation(minSdk = 33)
    protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
        listener.onGeocode(answers);
    }
}
