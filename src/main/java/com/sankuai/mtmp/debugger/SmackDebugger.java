package com.sankuai.mtmp.debugger;

import com.sankuai.mtmp.connection.packetlistener.PacketListener;

import java.io.Reader;
import java.io.Writer;

/**
 * A SmackDebugger allows to track the packets sent and received before being parsed
 * by the XMPP parser. If a packet is split into many other packets then each one of those packets
 * will be fired through the listeners.
 *
 */
public interface SmackDebugger {

    /**
     * Returns null or a Reader based on configuration options. When not null, the returned
     * Reader is the one being used by the XMPPConnection to read incoming packets. When the debug
     * mode has been stopped then the reader will be null.
     *
     * @return the Reader being used by the XMPPConnection once the connection was established between
     * the client and the server or <tt>null</tt> if not in debug mode.
     */
    public Reader getReader();

    /**
     * Returns null or a Writer based on configuration options. When not null, the returned
     * Writer is the one being used by the XMPPConnection to send outgoing packets. When the debug
     * mode has been stopped then the writer will be null.
     *
     * @return the Writer being used by the XMPPConnection once the connection was established between
     * the client and the server.
     */
    public Writer getWriter();

    /**
     * Returns the PacketListener which feeds the construction of structured XML packets. Null will
     * be returned when the PacketWriter was closed or the debugger is no longer in debugging mode.
     * @return the PacketListener which feeds the construction of structured XML packets.
     */
    public PacketListener getReaderListener();

    /**
     * Returns the PacketListener which feeds the construction of structured XML packets. Null will
     * b returned when the PacketWriter was closed or the debugger is no longer in debugging mode.
     * @return the PacketListener which feeds the construction of structured XML packets.
     */
    public PacketListener getWriterListener();

    /**
     * Notifies the debugger that a new user has logged in so that it can keep track of that status
     * and possibly enrich the interface.
     *
     * @param userID Logging user's ID
     */
    public void userHasLogged(String userID);

    /**
     * Creates a new reader that allows the debugger to track incoming packets. The returned
     * Reader will letting the debugger decide when a new connection is being established,
     * an existing connection is being closed or simply when data was received.
     *
     * @param newReader original reader being used by the XMPPConnection.
     * @return new reader that allows the debugger to track incoming packets.
     */
    public Reader newConnectionReader(Reader newReader);

    /**
     * Creates a new writer that allows the debugger to track outgoing packets. The returned
     * Writer will letting the debugger decide when a new connection is being established,
     * an existing connection is being closed or simply when data was sent.
     *
     * @param newWriter original writer being used by the XMPPConnection.
     * @return new writer that allows the debugger to track outgoing packets.
     */
    public Writer newConnectionWriter(Writer newWriter);

}
