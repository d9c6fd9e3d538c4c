/*
 * Computes and formats distances in meters between the user's Location and points given as
 * "lat,lng" strings, with several points joined by ";". Each point string is split and parsed,
 * checked against the (0,0) unset value, and measured, and the nearest point wins. A failure at
 * any step becomes DEFAULT_DISTANCE, which isDistanceValid rejects, so the display is an empty
 * string.
 */
package com.sankuai.hotel.common.utils;

import android.location.Location;
import android.text.TextUtils;

import com.sankuai.common.utils.Utils;

public class DistanceFormat {
    /**
     * Equatorial radius in meters, so results come out in meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    public static final float MAX_DISTANCE = 2000000;
    public static final float DEFAULT_DISTANCE = Integer.MAX_VALUE;

    public static final double DEFAULT_LAT = 0;
    public static final double DEFAULT_LNG = 0;

    /**
     * Rejects negative values, anything at or beyond MAX_DISTANCE (2,000 km), and the
     * DEFAULT_DISTANCE value.
     */
    public static boolean isDistanceValid(float distance){
        if(distance < 0) {
            return false;
        } else if(distance >= MAX_DISTANCE) {
            return false;
        } else if(distance == DEFAULT_DISTANCE) {
            return false;
        } else {
            return true;
        }
    }

    public static String getDisplayDistance(float distance){
        if(isDistanceValid(distance)){
            String str;
            // 500 m or less shows as "<0.5km"; otherwise meters become kilometers formatted with
            // pattern "0.0", e.g. 1234 becomes 1.234 before formatting.
            if(distance <= 500){
                str = "<0.5";
            }else {
                double temp = distance/ 1000;
                str = StringUtils.getFormattedDoubleValue(temp, "0.0");
            }
            str = str + "km";
            return str;
        } else {
            return "";
        }
    }

    public static float getDistance(String point, Location mylocation){
        float distance = DEFAULT_DISTANCE;
        if(point == null){
            // default value
        } else {
            // A string such as "1.5,2.5;3,4" splits into two points and the nearest is taken; a
            // single point goes straight to distanceTo. A null point gives DEFAULT_DISTANCE.
            String[] pair = point.split(";");
            if(pair.length > 1){
                distance = getRecentDistance(pair, mylocation);
            } else {
                distance = distanceTo(point, mylocation);
            }
        }
        return distance;
    }

    public static float getRecentDistance(String[] pair, Location mylocation){
    	float results[] = new float[pair.length];
        for (int position = 0; position < pair.length; position++) {
        	results[position] = distanceTo(pair[position], mylocation);
        }
        // Every point is measured, including ones that fail to parse and return DEFAULT_DISTANCE,
        // before Utils.getMinInArray receives the results.
        return Utils.getMinInArray(results);
    }
    
    public static float distanceTo(String branchLoc, Location mylocation){
        Double[] point = convertPoint2Double(branchLoc);
        if(point == null){
            return DEFAULT_DISTANCE;
        } else {
            return getDistance(point[0], point[1], mylocation);
        }
    }

    public static float getDistance(double business_latitude, double business_longitude, Location mylocation) {
        float distance;
        // A null location, or a business point at exactly (0,0), yields DEFAULT_DISTANCE instead
        // of a measurement.
        if (mylocation != null && isPointValid(business_latitude, business_longitude)) {
            Location locationBusiness = new Location("gps");
            locationBusiness.setLatitude(business_latitude);
            locationBusiness.setLongitude(business_longitude);
            distance = (float)getDistanceofPoint(mylocation, locationBusiness);
        } else {
            distance = DEFAULT_DISTANCE;
        }
        return distance;
    }

    public static float getDistance(double business_latitude, double business_longitude, double my_latitude, double my_longitude) {
        float distance;
        if (isPointValid(business_latitude, business_longitude) && isPointValid(my_latitude, my_longitude)) {
            Location mylocation = new Location("gps");
            mylocation.setLatitude(my_latitude);
            mylocation.setLongitude(my_longitude);

            Location locationBusiness = new Location("gps");
            locationBusiness.setLatitude(business_latitude);
            locationBusiness.setLongitude(business_longitude);
            distance = (float)getDistanceofPoint(mylocation, locationBusiness);
        } else {
            distance = DEFAULT_DISTANCE;
        }
        return distance;
    }
    
    private static double rad(double d)  
    {  
       return d * Math.PI / 180.0;  
    }  

    public static double getDistanceofPoint(Location locationA, Location locationB)  { 
       double radLat1 = rad(locationA.getLatitude());  
       double radLat2 = rad(locationB.getLatitude());  
       double a = radLat1 - radLat2;  
       double b = rad(locationA.getLongitude()) - rad(locationB.getLongitude());  

       // Haversine formula: a and b are the latitude and longitude differences in radians, and s
       // is the central angle before scaling by the radius.
       double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
        Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  

       s = s * EARTH_RADIUS;  

       // Rounds to four decimal places, e.g. 1234.567891 m becomes 1234.5679.
       s = Math.round(s * 10000) / 10000.0;  
       return s;  
    }

    public static boolean isPointValid(double lat, double lng){
        // (0,0) is treated as the unset value, so a real point at that spot counts as invalid.
        if(lat == DEFAULT_LAT && lng == DEFAULT_LNG){
            return false;
        } else {
            return true;
        }
    }

    public static boolean isPointValid(String point){
        if(point == null){
            return false;
        }
        Double[] locations = convertPoint2Double(point);
        return locations != null && isPointValid(locations[0], locations[1]);
    }

    public static Double[] convertPoint2Double(String point){

        if (!TextUtils.isEmpty(point)) {
            // Needs at least two comma-separated fields and ignores any extra ones. A non-numeric
            // field prints the stack trace and returns null.
            String[] latAndlng = point
                    .split(",");
            if (latAndlng.length >= 2) {
                try {
                    double lat = Double.valueOf(latAndlng[0]);
                    double lng = Double.valueOf(latAndlng[1]);
                    return new Double[]{lat,lng};
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
