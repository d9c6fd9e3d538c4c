/*
 * Lists the distance filters. Each has a radius key in meters (-1 for the whole city), a short
 * label, a longer display text and a position index. Lookup by key returns null when nothing
 * matches, while lookup by label falls back to the 3 km entry.
 */
package com.sankuai.hotel.controller;

import java.util.ArrayList;
import java.util.List;

public enum RangeEnum{
    WHOLECITY(-1l, "全城","全城",4), ONE_KM(1000l,"1km","附近1km内" ,0), THREE_KM(3000l,"3km", "附近3km内" ,1), FIVE_KM(5000l,"5km", "附近5km内" ,2), EIGHT_KM(  8000l,"8km", "附近8km内",3), ;
	    private long key;
	    private String value;
	    private String text;
	    /**
	     * Positions 0 to 4 match the order in which SortController.getDistance lists the
	     * constants, with the whole-city entry last.
	     */
	    private int position;
	    
	    private RangeEnum(long km, String value,String text,int position){
	    	this.key=km;
	    	this.value = value;
	    	this.text=text;
	    	this.position=position;
	    }
	    
	    public long getKey(){
	    	return key;
	    }
	    
	    public String getValue() {
	        return value;
	    }
	    
	    public String getText(){
	    	return text;
	    }
	    
	    public int getPosition(){
	    	return position;
	    }
	    
	    public static List<String> getValues(List<RangeEnum> list) {
	        List<String> values = new ArrayList<String>();
	        for (RangeEnum km : list) {
	            values.add(km.value);
	        }
	        return values;
	    }

	    public static RangeEnum getByKey(long key){
	    	for(RangeEnum range:values()){
	    		if(range.getKey() == key){
	    			return range;
	    		}
	    	}
	    	return null;
	    }
	    
	    public static RangeEnum getByValue(String value) {
	        for (RangeEnum km : values()) {
	            if (km.getValue().equals(value)) {
	                return km;
	            }
	        }
	        return THREE_KM;
	    }
	}
