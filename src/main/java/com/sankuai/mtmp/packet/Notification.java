/*
 * Holds a push message's target app and content and writes them as one notification element, with
 * Packet's two ids as attributes and every value escaped, so the output stays well-formed XML.
 */
package com.sankuai.mtmp.packet;

/**
 * A push message for the app named by "to"; the content is the app's own text (JSON here).
 */
public class Notification extends Packet {
    private String to;
    private String content;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toXML() {
        // Null fields come out empty, and content such as a<b is written as a&lt;b, so the body
        // can never open a tag.
        return "<notification id=\"" + escape(getPacketID()) + "\" pushid=\"" + escape(getPushID()) + "\" to=\""
                + escape(to) + "\">" + escape(content) + "</notification>";
    }
}
