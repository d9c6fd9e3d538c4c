/*
 * Process-wide, in-memory store that maps approximate locations to address strings, so an address
 * already resolved can be reused for nearby fixes. Two fixes match when latitude and longitude
 * each differ by less than 0.0001 and accuracy by less than 10. Lookups scan the list with that
 * loose equals and then read the map with the stored key instance, since SimpleLoc overrides
 * equals but not hashCode. Entries are never removed.
 */
package com.sankuai.common.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocationCacheManage {
	private static ArrayList<LocationCacheManage.SimpleLoc> mLocationsList = new ArrayList<LocationCacheManage.SimpleLoc>();
	private static Map<SimpleLoc,String[]> mLocationsMap = new HashMap<SimpleLoc,String[] >();

	private static LocationCacheManage mInstance;
	
	/**
	 * The instance is created on the first call; both collections are static, so they are shared
	 * regardless of the instance.
	 */
	public static LocationCacheManage getInstance(){
		if(mInstance == null)
			mInstance = new LocationCacheManage();
		
		return mInstance;
	}
	
	private LocationCacheManage() {
	}
	
	
    /**
     * 将定位及其地址信息放入cache，已有相同定位时不放入
     * @param location 定位
     * @param add 地址信息
     */
    public void putLocation(Location location,String[] add){
    	// If a matching entry already exists, the method returns early, so the first stored
    	// address for that area is kept and never replaced.
    	SimpleLoc simple = new SimpleLoc(location);
    	if(mLocationsList != null && !mLocationsList.isEmpty()){
    		for(SimpleLoc temp : mLocationsList){
	    		if(simple.equals(temp)){
	    			return;
	    		}
	    	}
    		mLocationsList.add(simple);
   			mLocationsMap.put(simple,add);
    	}else{
    		mLocationsList.add(simple);
   			mLocationsMap.put(simple,add);
    	}
    	
    }



    /**
     * 获取地址信息
     * @param l 定位
     * @return 地址信息，没有时为null
     */
    public String[] getAddress(Location l){
    	String[] add = null;
    	SimpleLoc simple = new SimpleLoc(l);
    	// Example: a stored entry (31.2300, 121.4700, accuracy 50) matches a query (31.23005,
    	// 121.47004, 55), since the differences are 0.00005, 0.00004 and 5.
    	for(SimpleLoc temp : mLocationsList){
    		if(simple.equals(temp)){
    			add = mLocationsMap.get(temp);
    			break;
    		}
    	}
    	return add;
    }
    
    
    static class SimpleLoc{
    	private final double lat ;
    	private final double lng;
    	private final float accuracy;
    	
    	public SimpleLoc(Location location) {
    		lat = location.getLatitude();
    		lng = location.getLongitude();
    		accuracy = location.getAccuracy();
		}
    	public double getLat() {
			return lat;
		}
    	public double getLng() {
			return lng;
		}
    	
    	public float getAccuracy(){
    		return accuracy;
    	}

		@Override
		public boolean equals(Object o) {
			boolean ret = false;
			if(o instanceof SimpleLoc){
				SimpleLoc another = (SimpleLoc)o ;
				if(isEquals(lat,another.getLat())
						&& isEquals(lng,another.getLng())
						&& isEquals(accuracy,another.getAccuracy())){
					ret = true;
				}
			}
			return ret;
		}
		
		private boolean isEquals(double x, double y){
			// The coordinate tolerance is 0.0001 degrees, applied separately to latitude and
			// longitude.
			return Math.abs(x-y) < 0.0001;
		}
		private boolean isEquals(float x, float y){
			// Accuracy uses a much looser tolerance, 10 in the units Location.getAccuracy returns.
			return Math.abs(x-y) < 10;
		}
    }
}
