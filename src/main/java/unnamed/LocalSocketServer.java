/*
 * Accepts TCP connections on port 9517 of the loopback address and hands each one to its own
 * RequestHandler thread, which reads this object's context field. Construction starts the
 * listening thread right away, so the socket is bound asynchronously and a bind failure only
 * prints a stack trace.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 一个sdk服务器，用户接收其他应用的请求
 */
public final class LocalSocketServer implements Runnable {

    private ServerSocket serverSocket;

    private int port;

    Context context;

    public LocalSocketServer(Context context, int maxRequests) {
        try {
            this.context = context;
            port = 9517;
            // run executes on the new thread, so the constructor returns before the socket is
            // bound.
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            // only reachable from apps on this device
            serverSocket = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Loops forever; a failed accept is printed and the loop moves on to the next connection.
        do {
            try {
                Socket socket = serverSocket.accept();
                Log.d("socket", "Socket Acccept!Address=" + socket.getInetAddress().toString());
                if (socket != null)
                    (new RequestHandler(this, socket)).start();
                Log.d("socket", "Socket Execute Thread Started!Address=" + socket.getInetAddress().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
