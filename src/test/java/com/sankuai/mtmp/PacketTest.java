/*
 * Feeds raw XML strings to Connection.parsePacket for each packet kind the server sends, and
 * checks the receipt life cycle. A receipt IQ joins the shared pending set when it is created.
 * Only an ack that passes AckFilter and reaches AckHandler with the same id takes it out again. No
 * connection is opened; every packet is built from a string.
 */
package com.sankuai.mtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.mtmp.packet.AppList;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.KeepAlive;
import com.sankuai.mtmp.packet.Notification;
import com.sankuai.mtmp.packet.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AckFilter;
import unnamed.AckHandler;

/**
 * The wire format the push connection reads and writes, and the receipt/ACK rule.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {

    @Test
    public void parsesEveryServerPacket() throws Exception {
        // The body is XML-escaped JSON, so parsing must unescape &quot; and &amp;. toXML must
        // escape them again, which the round trip two lines down checks.
        Notification n = (Notification) Connection.parsePacket(
                "<notification id=\"7\" pushid=\"p7\" to=\"com.sankuai.hotel\">{&quot;at&quot;:10,&quot;t&quot;:&quot;a&amp;b&quot;}</notification>");
        assertEquals("7", n.getPacketID());
        assertEquals("p7", n.getPushID());
        assertEquals("com.sankuai.hotel", n.getTo());
        assertEquals("{\"at\":10,\"t\":\"a&b\"}", n.getContent());
        assertEquals(n.getContent(), ((Notification) Connection.parsePacket(n.toXML())).getContent());

        assertEquals("a,b", ((AppList) Connection.parsePacket("<applist id=\"8\" apps=\"a,b\"/>")).getApps());
        assertTrue(Connection.parsePacket("<ka/>") instanceof KeepAlive);
        assertTrue(((Settings) Connection.parsePacket("<settings value=\"1\"/>")).isUpLoadCellId());
        assertFalse(((Settings) Connection.parsePacket("<settings value=\"0\"/>")).isUpLoadCellId());
        assertEquals(IQ.Type.EXIT, ((IQ) Connection.parsePacket("<iq id=\"9\" type=\"exit\"/>")).getType());
        // Unknown tags and empty input both give null rather than an exception.
        assertNull(Connection.parsePacket("<unknown/>"));
        assertNull(Connection.parsePacket(""));
    }

    @Test
    public void receiptStaysPendingUntilItsAck() throws Exception {
        // Creating the receipt is enough to register it as pending. STATUS_DUPLICATE is written
        // out as status="1", as the expected XML shows.
        IQ receipt = IQ.createReceivedIQ("41", "p41", IQ.STATUS_DUPLICATE);
        assertEquals("<iq id=\"41\" pushid=\"p41\" type=\"received\" status=\"1\"/>", receipt.toXML());
        assertTrue(IQ.getPendingReceipts().contains(receipt));

        IQ otherAck = (IQ) Connection.parsePacket("<iq id=\"42\" type=\"ack\"/>");
        IQ exit = (IQ) Connection.parsePacket("<iq id=\"41\" type=\"exit\"/>");
        // An IQ with the receipt's id but of type exit is refused by the filter, so only acks
        // reach the handler.
        assertFalse(new AckFilter().accept(exit));
        // An ack for id 42 must leave receipt 41 pending, because acks are matched to receipts by
        // id.
        new AckHandler().processPacket(otherAck);
        assertTrue(IQ.getPendingReceipts().contains(receipt));

        IQ ack = (IQ) Connection.parsePacket("<iq id=\"41\" type=\"ack\"/>");
        assertTrue(new AckFilter().accept(ack));
        new AckHandler().processPacket(ack);
        assertFalse(IQ.getPendingReceipts().contains(receipt));
    }
}
