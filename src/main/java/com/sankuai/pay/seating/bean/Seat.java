/*
 * Holds one seat's identifiers, an st code string, a selected flag, and float width, x and y
 * values, all through plain accessors. The five public string codes are declared alongside, but
 * this class never reads them itself.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;

@JsonBean
public class Seat
{
    /**
     * The code constants are plain strings of differing length (two characters here, one for the
     * others), declared without any mapping to st inside this class.
     */
    public static final String CANNOT_SELECT = "LK";
    public static final String CAN_SELECT = "N";
    public static final String EMPTY_SEAT = "E";
    public static final String LOVERS_SEAT_LEFT = "L";
    public static final String LOVERS_SEAT_RIGHT = "R";
    private String columnId = "";
    private String seatNo = "";
    /**
     * Starts false on construction and changes only through setSelected.
     */
    private boolean selected;
    /**
     * Defaults to an empty string, not null, so getSt returns "" until setSt is called.
     */
    private String st = "";
    /**
     * The float fields default to 0.0 until set, and this class fixes no unit or origin for them.
     */
    private float width;
    private float x;
    private float y;

    public String getColumnId()
    {
        return this.columnId;
    }

    public String getSeatNo()
    {
        return this.seatNo;
    }

    public String getSt()
    {
        return this.st;
    }

    public float getWidth()
    {
        return this.width;
    }

    public float getX()
    {
        return this.x;
    }

    public float getY()
    {
        return this.y;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setColumnId(String columnId)
    {
        this.columnId = columnId;
    }

    public void setSeatNo(String seatNo)
    {
        this.seatNo = seatNo;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setSt(String st)
    {
        this.st = st;
    }

    public void setWidth(float width)
    {
        this.width = width;
    }

    public void setX(float x)
    {
        this.x = x;
    }

    public void setY(float y)
    {
        this.y = y;
    }
}
