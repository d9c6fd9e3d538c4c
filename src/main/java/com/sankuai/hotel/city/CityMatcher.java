/*
 * Resolves a two-part location, array[0] and array[1], to a City from a list. The array needs at
 * least two elements. A null or empty list yields null, and in each pass the first match in list
 * order wins.
 */
package com.sankuai.hotel.city;

import android.text.TextUtils;

import com.sankuai.meituan.model.dao.City;

import java.util.List;

public final class CityMatcher {
    // Matches on the division string ("x--province--city") first, then falls back to a name prefix match.
    public static City findCity(String[] array, List<City> list) {
        City city = null;
        if (!TextUtils.isEmpty((CharSequence)array[1]) && list != null && !list.isEmpty()) {
            for (final City candidate : list) {
                final String[] split = candidate.getDivisionStr().split("--");
                // Only division strings that split into exactly three parts count. For example,
                // "p--Guangdong--Shenzhen" matches {"Guangdong Province", "Shenzhen City"}.
                if (split.length == 3 && array[0].startsWith(split[1]) && array[1].startsWith(split[2])) {
                    city = candidate;
                    break;
                }
            }
        }
        if (city == null && list != null && !list.isEmpty()) {
            for (final City candidate : list) {
                if (array[0].startsWith(candidate.getName())) {
                    return candidate;
                }
            }
        }
        return city;
    }
}
