/*
 * Serializes a report element of type event, passing id and data through the inherited escape
 * before formatting them.
 */
package com.sankuai.mtmp.packet;

public class Event extends Packet {

    private String id;
    private String data;

    public Event(String id, String data) {
        this.id = id;
        this.data = data;
    }

    @Override
    public String toXML() {
        return String.format("<report id=\"%s\" type=\"%s\" data=\"%s\"/>",
                escape(id), "event", escape(data));
    }
}
