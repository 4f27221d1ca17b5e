// Stand-in for the AMap location SDK (com.amap.api.location): a device stand-in. Fixes come from
// the location setting (system property "amap.location", see com.amap.api.services.core.Places)
// and are delivered on the main thread: once, or every interval until stopLocation. An unreadable
// setting gives a fix with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = getLastKnownLocation();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is ignored in this stub, whereas the real client uses it to reach the device's
     * location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locate);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The current fix of the device stand-in. */
    public AMapLocation getLastKnownLocation() {
        // Each call builds a new fix from the location setting, unlike the real SDK, which returns
        // its last cached fix and may give null.
        AMapLocation location = new AMapLocation("lbs");
        LatLonPoint point = Places.deviceLocation();
        if (point == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("location setting unreadable");
            return location;
        }
        location.setLatitude(point.getLatitude());
        location.setLongitude(point.getLongitude());
        location.setTime(System.currentTimeMillis());
        PoiItem near = Places.nearest(point);
        if (near != null) {
            location.setCity(near.getCityName());
            location.setAddress(near.getSnippet());
        }
        return location;
    }
}
