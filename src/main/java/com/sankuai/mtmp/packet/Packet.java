/*
 * Base of the packets sent to and from the push server. It keeps the server's packet and push ids
 * for subclasses, and gives them one escape routine, so that each toXML can build its element by
 * plain string concatenation.
 */
package com.sankuai.mtmp.packet;

/**
 * A unit exchanged with the push server, written as one XML element. The server numbers the
 * packets it sends (packetID) and names the push they belong to (pushID).
 */
public abstract class Packet {
    private String packetID;
    private String pushID;

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public abstract String toXML();

    /**
     * Escapes a value for an attribute or element text; null becomes "".
     */
    protected static String escape(String value) {
        if (value == null) {
            return "";
        }
        // The & must be replaced first, because doing it later would turn the & of every entity
        // just made into &amp;amp;.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
