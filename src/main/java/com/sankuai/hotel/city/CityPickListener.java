/*
 * Callback for a city picker: a position was chosen, or the selection was cleared.
 */
package com.sankuai.hotel.city;

public interface CityPickListener
{
    void onPositionSelected(int position);
    
    void onSelectionCleared();
}
