/*
 * Supplies the district and school name lists shown by the filter dialog.
 */
package com.sankuai.hotel.hotel;

import java.util.List;

public interface FilterDataSource
{

    public abstract List<String> getDistricts();

    public abstract List<String> getSchools();
}
