/*
 * A hall section bound from JSON: seats holds its rows and cols gives the column count. The id and
 * name start as empty strings.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;

import java.util.List;

/**
 * One section of a hall: its rows of seats and the number of columns.
 */
@JsonBean
public class Section
{
    private String sectionId = "";
    private String sectionName = "";
    private int cols;
    private List<Row> seats;

    public int getCols()
    {
        return this.cols;
    }

    public void setCols(int cols)
    {
        this.cols = cols;
    }

    public List<Row> getSeats()
    {
        return this.seats;
    }
}
