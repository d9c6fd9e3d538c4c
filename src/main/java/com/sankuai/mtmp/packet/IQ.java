package com.sankuai.mtmp.packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A receipt or a server instruction. The client sends RECEIVED receipts for notifications; the
 * server answers each with an ACK of the same id, and can send EXIT when it drops the device.
 * Receipts stay pending until their ACK comes, and a new connection sends them again.
 */
public class IQ extends Packet {
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_DUPLICATE = 1;
    public static final int STATUS_APP_NOT_FOUND = 2;

    public enum Type {
        RECEIVED, ACK, EXIT
    }

    private static final Map<String, IQ> pendingReceipts = new LinkedHashMap<String, IQ>();

    private Type type;
    private int status;

    public static IQ createReceivedIQ(String packetID, String pushID, int status) {
        IQ iq = new IQ();
        iq.setPacketID(packetID);
        iq.setPushID(pushID);
        iq.setType(Type.RECEIVED);
        iq.setStatus(status);
        synchronized (pendingReceipts) {
            pendingReceipts.put(packetID, iq);
        }
        return iq;
    }

    public static List<IQ> getPendingReceipts() {
        synchronized (pendingReceipts) {
            return new ArrayList<IQ>(pendingReceipts.values());
        }
    }

    /**
     * Drops the receipt that this ACK answers.
     */
    public void clearPending() {
        synchronized (pendingReceipts) {
            pendingReceipts.remove(getPacketID());
        }
    }

    /**
     * Empties this packet once it has been handled.
     */
    public void recycle() {
        setPacketID(null);
        setPushID(null);
        type = null;
        status = 0;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toXML() {
        return "<iq id=\"" + escape(getPacketID()) + "\" pushid=\"" + escape(getPushID()) + "\" type=\""
                + (type == null ? "" : type.name().toLowerCase(Locale.US)) + "\" status=\"" + status + "\"/>";
    }
}
