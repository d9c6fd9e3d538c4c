/*
 * The two filter modes; DistrictItemClickListener branches on DISTRICT versus anything else.
 */
package com.sankuai.hotel.hotel;

public enum FilterType
{

    DISTRICT,
    SCHOOL

}
