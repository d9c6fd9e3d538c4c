/*
 * Turns a Baidu locate result string into an Android Location, caches it on the LocationService,
 * passes it to every observer and then stops the service. A null result or the text
 * "InternetException" goes to the service's fallback provider instead. An error code other than
 * "161", a JSON error or any other exception is reported through LocationService.notifyException.
 */
package unnamed;

import android.location.Location;

import com.baidu.location.i;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

final class BaiduLocateCallback implements i {
    final LocationService service;

    BaiduLocateCallback(LocationService service) {
        this.service = service;
    }

    public final void a(String result) {
        try {
            Ln.d("baidu locate result:" + result);
            // The literal is matched as the whole string; any other non-null text is parsed as
            // JSON, so a malformed body ends in the JSONException branch.
            if (result != null && !"InternetException".equals(result)) {
                JSONObject json = new JSONObject(result);
                JSONObject content = json.optJSONObject("content");
                
                // A missing "result" object makes optJSONObject return null, and the chained call
                // then throws, which the generic catch reports as "Baidu Locate Exception".
                String errCode = json.optJSONObject("result").optString("error");
                if (!"161".equals(errCode)) {
                    LocationException e = new LocationException("Baidu Locate Fail");
                    LocationService.notifyException(service,e);
                    return;
                }
                if(service.locationLogger!=null){
                    service.locationLogger.log("baidu", result);
                }
                double radius = content.optDouble("radius");
                JSONObject point = content.optJSONObject("point");
                // x is read as longitude and y as latitude; optDouble yields NaN for an absent key
                // rather than failing.
                double lng = point.optDouble("x");
                double lat = point.optDouble("y");

                Location location = new Location("baidu");
                location.setTime(System.currentTimeMillis());
                location.setAccuracy((float) radius);
                location.setLatitude(lat);
                location.setLongitude(lng);
                service.mLocationCache.add(location);

                for (LocationObserver listener : service.observers) {
                    listener.onLocationGot(location);
                }
                service.stop();
            }else {
                service.fallbackProvider.fallback();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LocationException exeption = new LocationException("Baidu JSONException",e);
            LocationService.notifyException(service,exeption);
        } catch (Exception e){
        	e.printStackTrace();
            LocationException exeception = new LocationException("Baidu Locate Exception",e);
            LocationService.notifyException(service,exeception);
        }
    }
}
