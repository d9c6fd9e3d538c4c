// Stand-in for the push server, not the real service: an SSL socket server on 127.0.0.1 speaking
// the line protocol of com.sankuai.mtmp.Connection (one XML element per line). It takes the
// client's <connect/>, answers each keep-alive line "1" with <ka/> and each receipt with an ACK
// iq, and sends the notifications, app-list questions and settings a run asks for. The app finds
// it through its registration, which the back-end stand-in (PushLocationRoutes) answers with this port.
package stubs.push;

import stubs.backend.BackendStub;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PushStub {
    private static final Pattern RECEIPT = Pattern.compile("<iq id=\"([^\"]*)\".*type=\"received\".*");

    private static PushStub running;

    private final ServerSocket server;
    private final List<Writer> clients = new ArrayList<Writer>();
    private final List<Socket> sockets = new ArrayList<Socket>();
    /** Every line the clients sent, newest last. */
    public final List<String> received = new ArrayList<String>();
    private int nextId;

    private PushStub() throws Exception {
        char[] password = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(BackendStub.KEY_STORE);
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        server = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * Starts the stand-in once per JVM (with the back end, whose trust settings the client uses).
     */
    public static synchronized PushStub start() {
        BackendStub.start();
        if (running == null) {
            try {
                running = new PushStub();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Thread acceptor = new Thread(running::acceptLoop, "push-stub");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        return running;
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread reader = new Thread(() -> serve(socket), "push-stub-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Writer out = null;
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    received.add(line);
                    if (line.startsWith("<connect")) {
                        clients.add(out);
                        sockets.add(socket);
                    }
                    notifyAll();
                }
                Matcher receipt = RECEIPT.matcher(line);
                if ("1".equals(line)) {
                    write(out, "<ka/>");
                } else if (receipt.matches()) {
                    write(out, "<iq id=\"" + receipt.group(1) + "\" type=\"ack\"/>");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            synchronized (this) {
                clients.remove(out);
                sockets.remove(socket);
            }
        }
    }

    private static void write(Writer out, String line) throws IOException {
        synchronized (out) {
            out.write(line + "\n");
            out.flush();
        }
    }

    /** Sends a line to every connected client; returns how many got it. */
    public int send(String line) {
        List<Writer> targets;
        synchronized (this) {
            targets = new ArrayList<Writer>(clients);
        }
        int sent = 0;
        for (Writer out : targets) {
            try {
                write(out, line);
                sent++;
            } catch (IOException e) {
                // dropped meanwhile
            }
        }
        return sent;
    }

    /** Pushes content to the app with that package name; returns the packet id used. */
    public String sendNotification(String app, String content) {
        String id = String.valueOf(nextId());
        send("<notification id=\"" + id + "\" pushid=\"p" + id + "\" to=\"" + escape(app) + "\">" + escape(content)
                + "</notification>");
        return id;
    }

    public String askInstalled(String packages) {
        String id = String.valueOf(nextId());
        send("<applist id=\"" + id + "\" apps=\"" + escape(packages) + "\"/>");
        return id;
    }

    public void sendSettings(boolean uploadCellId) {
        send("<settings value=\"" + (uploadCellId ? "1" : "0") + "\"/>");
    }

    /** Closes every client connection, as a server restart would. */
    public void dropClients() {
        List<Socket> targets;
        synchronized (this) {
            targets = new ArrayList<Socket>(sockets);
        }
        for (Socket socket : targets) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public synchronized int connectedClients() {
        return clients.size();
    }

    public synchronized int lineCount() {
        return received.size();
    }

    /**
     * Waits up to timeoutMillis for a line matching the regular expression, looking at the lines
     * from index from on (see lineCount); null if none came.
     */
    public synchronized String awaitLine(int from, String regex, long timeoutMillis) throws InterruptedException {
        Pattern pattern = Pattern.compile(regex);
        long end = System.currentTimeMillis() + timeoutMillis;
        int seen = from;
        while (true) {
            for (; seen < received.size(); seen++) {
                if (pattern.matcher(received.get(seen)).matches()) {
                    return received.get(seen);
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }

    private synchronized int nextId() {
        return ++nextId;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
