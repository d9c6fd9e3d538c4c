/*
 * Integer min and max pair with a validity check.
 */
package com.sankuai.hotel.hotel;

public class IntRange
{
    public int min;
    public int max;

    public IntRange(int i, int j)
    {
        this.min = 0;
        this.max = -1;
        this.min = i;
        this.max = j;
    }

    public final boolean isValid()
    {

        // min must be non-negative, and max -1 passes for any such min; for example, (0,-1) and
        // (100,300) are valid, but (300,100) is not.
        return min >= 0 && (max == -1 || max >= min);
    }
}
