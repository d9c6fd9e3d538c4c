/*
 * Holds a chosen district and an optional sub-district, and derives from them the label to display
 * and the area id sent with hotel searches; an id of -1 yields a fixed label and no id parameter.
 */
package com.sankuai.hotel.hotel;

import com.sankuai.hotel.controller.District2;
import com.sankuai.meituan.model.dao.District;

public class DistrictRange
{
    public District district;
    public District subDistrict;
    private boolean unlimited;

    public DistrictRange(District district1, District district2)
    {
        this.district = district1;
        this.subDistrict = null;
        this.unlimited = false;
    }

    public DistrictRange(District district1, District district2, boolean flag)
    {
        this.district = district1;
        this.subDistrict = district2;
        this.unlimited = flag;
    }

    public final boolean isUnlimited()
    {
        return unlimited;
    }

    public final String getDisplayName()
    {
        StringBuilder stringbuilder = new StringBuilder();

        if (district != null)
        {
            stringbuilder.append(district.getName());

            // A -1 district with no sub-district, or with a -1 sub-district, returns the fixed
            // label alone, discarding the name already appended.
            if (district.getId().longValue() == -1L && (subDistrict == null || subDistrict.getId().longValue() == -1L))
                return "\u4E0D\u9650";
            // The sub-district name follows a fixed separator string only when its id differs from
            // the district's; for example, ids 5 and 5 give just the district name.
            if (subDistrict != null && !district.getId().equals(subDistrict.getId())){
                stringbuilder.append("\uFF0C");
                stringbuilder.append(subDistrict.getName());
            }
        }
        return stringbuilder.toString();
    }

    public final String getIdParam()
    {
        Object obj;
        // The sub-district wins when set: district 12 with sub-district 34 gives "34". A missing
        // or non-positive id gives an empty string, which HotelSearchRequest2 treats as no area.
        if (subDistrict != null)
            obj = subDistrict;
        else
            obj = district;
        if (((District)obj != null) && ((District)obj).getId().longValue() > 0L){
            if (obj instanceof District2)
                return ((District2)obj).getIdString();
            else
                return String.valueOf(((District) (obj)).getId());
        }
        else{
            return "";
        }
    }
}
