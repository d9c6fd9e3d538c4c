/*
 * Serializes a report element of type loc, placing id and data into its attributes as given.
 */
package com.sankuai.mtmp.packet;

public class Loc extends Packet {
    private String id;
    private String data;

    public Loc(String id, String data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public String toXML() {
        return String.format("<report id=\"%s\" type=\"%s\" data=\"%s\"/>",
                id, "loc", data);
    }
}
