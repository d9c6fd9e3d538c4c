package com.sankuai.mtmp;

import android.util.Xml;

import com.sankuai.mtmp.connection.ConnectionCallback;
import com.sankuai.mtmp.connection.ConnectionParams;
import com.sankuai.mtmp.connection.packetlistener.PacketFilter;
import com.sankuai.mtmp.connection.packetlistener.PacketListener;
import com.sankuai.mtmp.packet.AppList;
import com.sankuai.mtmp.packet.IQ;
import com.sankuai.mtmp.packet.KeepAlive;
import com.sankuai.mtmp.packet.Notification;
import com.sankuai.mtmp.packet.Packet;
import com.sankuai.mtmp.packet.Settings;

import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One socket to the push server. Packets travel as one line of XML each (Const.PACKET_SUFFIX);
 * a reader thread parses every incoming line and hands the packet to each listener whose filter
 * accepts it.
 */
public class Connection {
    private final ConnectionParams params;
    private final Map<PacketListener, PacketFilter> listeners = new LinkedHashMap<PacketListener, PacketFilter>();
    private ConnectionCallback callback;
    private Socket socket;
    private Writer writer;
    private volatile boolean connected;

    public Connection(ConnectionParams params) {
        this.params = params;
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    public void addListener(PacketListener listener, PacketFilter filter) {
        synchronized (listeners) {
            listeners.put(listener, filter);
        }
    }

    /**
     * Opens the socket and announces the service; throws if the server cannot be reached.
     */
    public void connect() throws IOException {
        Socket plain = new Socket();
        try {
            plain.connect(new InetSocketAddress(params.getHost(), params.getPort()), Const.PACKET_REPLY_TIMEOUT);
            socket = params.getTlsOptions() == null ? plain
                    : params.getTlsOptions().wrap(plain, params.getHost(), params.getPort());
        } catch (IOException e) {
            plain.close();
            throw e;
        }
        writer = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
        final BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        connected = true;
        write("<connect to=\"" + params.getServiceName() + "\" version=\"" + Const.SDK_VERSION + "\"/>"
                + Const.PACKET_SUFFIX);
        new Thread("mtmp_reader") {
            @Override
            public void run() {
                readPackets(reader);
            }
        }.start();
        if (callback != null) {
            callback.onOpen();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public synchronized void write(String raw) throws IOException {
        writer.write(raw);
        writer.flush();
    }

    public void sendPacket(Packet packet) throws IOException {
        write(packet.toXML() + Const.PACKET_SUFFIX);
    }

    public void close() {
        connected = false;
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /**
     * Runs until the stream ends. The callback hears of a server close or an error, but not of
     * close() called here.
     */
    private void readPackets(BufferedReader reader) {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Packet packet = parsePacket(line);
                if (packet != null) {
                    processPacket(packet);
                }
            }
            if (connected) {
                connected = false;
                if (callback != null) {
                    callback.onClose("stream closed by server", 0);
                }
            }
        } catch (Exception e) {
            if (connected) {
                connected = false;
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
    }

    private void processPacket(Packet packet) {
        Map<PacketListener, PacketFilter> copy;
        synchronized (listeners) {
            copy = new LinkedHashMap<PacketListener, PacketFilter>(listeners);
        }
        for (Map.Entry<PacketListener, PacketFilter> entry : copy.entrySet()) {
            if (entry.getValue().accept(packet)) {
                entry.getKey().processPacket(packet);
            }
        }
    }

    /**
     * Returns null for an empty line or an element this client does not know.
     */
    public static Packet parsePacket(String line) throws Exception {
        if (line.trim().length() == 0) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(line));
        parser.nextTag();
        String name = parser.getName();
        String id = parser.getAttributeValue(null, "id");
        String pushId = parser.getAttributeValue(null, "pushid");
        Packet packet;
        if ("ka".equals(name)) {
            packet = new KeepAlive();
        } else if ("iq".equals(name)) {
            IQ iq = new IQ();
            iq.setType(IQ.Type.valueOf(parser.getAttributeValue(null, "type").toUpperCase(Locale.US)));
            String status = parser.getAttributeValue(null, "status");
            iq.setStatus(status == null ? 0 : Integer.parseInt(status));
            packet = iq;
        } else if ("notification".equals(name)) {
            Notification notification = new Notification();
            notification.setTo(parser.getAttributeValue(null, "to"));
            notification.setContent(parser.nextText());
            packet = notification;
        } else if ("applist".equals(name)) {
            AppList appList = new AppList();
            appList.setApps(parser.getAttributeValue(null, "apps"));
            packet = appList;
        } else if ("settings".equals(name)) {
            Settings settings = new Settings();
            settings.setUpLoadCellId("1".equals(parser.getAttributeValue(null, "value")));
            packet = settings;
        } else {
            return null;
        }
        packet.setPacketID(id);
        packet.setPushID(pushId);
        return packet;
    }
}
