/*
 * Describes one row as a rowId string plus its list of Seat entries. The list stays null until
 * setColumns is called, while rowId starts as an empty string.
 */
package com.sankuai.pay.seating.bean;

import com.sankuai.model.JsonBean;

import java.util.List;

@JsonBean
public class Row
{
    private List<Seat> columns;
    private String rowId = "";

    public List<Seat> getColumns()
    {
        return this.columns;
    }

    public String getRowId()
    {
        return this.rowId;
    }

    public void setColumns(List<Seat> columns)
    {
        this.columns = columns;
    }

    public void setRowId(String rowId)
    {
        this.rowId = rowId;
    }
}
