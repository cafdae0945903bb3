/*
 * Keeps the latest known device location for callers to poll. The constructor seeds it from the
 * last fix of the best enabled provider, then registers a listener for GPS updates. The listener
 * overwrites, clears or refreshes the single cached Location, and getLocation just reads it. It
 * may return null until a fix arrives.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GpsUtil {
    private Location location = null;
    private LocationManager locationManager = null;
    private Context context = null;

    /**
     * Null fixes are ignored. Disabling any provider drops the cached fix, and enabling one
     * reloads that provider's last known fix.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                GpsUtil.this.location = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            GpsUtil.this.location = null;
        }

        @Override
        public void onProviderEnabled(String provider) {
            Location loc = locationManager.getLastKnownLocation(provider);
            if (loc != null) {
                GpsUtil.this.location = loc;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Requests GPS updates at most every 2000 ms or 10 m of movement, whichever provider gave the
     * first fix. Location permission is required.
     */
    public GpsUtil(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        String provider = getProvider();
        this.location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                2000, 10f, locationListener);
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Asks for an enabled provider that is fine-accuracy, low-power and altitude-capable, with
     * cost allowed. Returns null when none fits, which leaves the initial location null.
     */
    private String getProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return locationManager.getBestProvider(criteria, true);
    }

}
