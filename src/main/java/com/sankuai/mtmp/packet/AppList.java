package com.sankuai.mtmp.packet;

/**
 * The server's question which of the listed packages are installed; the client answers with the
 * same packet, its apps replaced by the installed ones.
 */
public class AppList extends Packet {
    private String apps;

    public String getApps() {
        return apps;
    }

    public void setApps(String apps) {
        this.apps = apps;
    }

    @Override
    public String toXML() {
        return "<applist id=\"" + escape(getPacketID()) + "\" apps=\"" + escape(apps) + "\"/>";
    }
}
