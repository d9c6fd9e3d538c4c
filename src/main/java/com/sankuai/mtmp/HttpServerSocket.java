/*
 * Runs a minimal HTTP listener bound to the loopback address on a background thread that the
 * constructor starts. Each accepted connection is handed to its own ExecuteThread. That thread
 * reads only the request line and takes the packagename, query and intent parameters from it. It
 * then either reports whether the package is installed or opens a VIEW activity for the decoded
 * intent URI. The reply is a bare status line, and the socket is closed afterwards.
 */
package com.sankuai.mtmp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

public class HttpServerSocket implements Runnable {
    private int port;
    private Context context;

    private ServerSocket ss;

    /**
     * Both fields are assigned before the thread starts, so run() sees the context and port;
     * listening begins as soon as the object is built.
     */
    public HttpServerSocket(Context context, int port) {
        try {
            this.context = context;
            this.port = port;
            new Thread(this).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        // A backlog of 0 makes ServerSocket use its default queue length; if binding fails, for
        // example because the port is taken, the thread returns and nothing listens.
        try {
            // getByName(null) yields the loopback address
            ss = new ServerSocket(port, 0, InetAddress.getByName(null));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The accept loop never ends; a failure on one accept is logged and the loop waits for the
        // next client.
        while (true) {
            try {
                Socket socket = ss.accept();

                Log.d("socket", "Socket Acccept!Address=" + socket.getInetAddress().toString());


                // start execute thread
                if (socket != null) {
                    new ExecuteThread(socket).start();
                }

                Log.d("socket", "Socket Execute Thread Started!Address=" + socket.getInetAddress().toString());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class ExecuteThread extends Thread {
        private Socket socket;

        public ExecuteThread(Socket socket) {
            this.socket = socket;
        }

        public void run() {
            if (socket != null) {
                try {

                    Log.d("socket", "ExecuteThread Started");

                    BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Only the first line is read, so headers and any body are ignored; a
                    // connection closed before sending a line yields null, the parse below fails,
                    // and the catch replies with the error status.
                    String lineString = br.readLine();

                    Uri uri = Uri.parse(lineString);
                    // e.g. GET /?packagename=<package>&query=true&intent=<uri> HTTP/1.1
                    String intentString = uri.getQueryParameter("intent");
                    if (!TextUtils.isEmpty(intentString)) {
                        // getQueryParameter has already decoded the value once, so this second
                        // pass expects a doubly encoded URI, e.g. %253A becomes %3A and then ':';
                        // URLDecoder also turns '+' into a space.
                        intentString = URLDecoder.decode(intentString, "UTF-8");
                    }
                    String packageName = uri.getQueryParameter("packagename");
                    String qString = uri.getQueryParameter("query");


                    // query=true asks only whether the package is installed; otherwise a known
                    // package and a non-empty intent are both required before anything is
                    // launched.
                    boolean isQuery = TextUtils.equals("true", qString);
                    boolean hasPackage = isPackageValid(packageName);
                    boolean hasIntent = TextUtils.isEmpty(intentString) ? false : true;

                    if (isQuery) {
                        if (hasPackage) {
                            ok();
                        } else {
                            error();
                        }
                    } else {
                        if (hasPackage && hasIntent) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(intentString));
                            // NEW_TASK is required because the stored context may not be an
                            // Activity, and starting an activity from a non-activity context
                            // without it fails.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent);

                            ok();
                        } else {
                            error();
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including startActivity finding no activity for the URI, is
                    // answered with the 404 status line.
                    e.printStackTrace();
                    error();
                } finally {
                    try {
                        // ok() and error() already close the writer and with it the socket, so
                        // this close is a no-op on the normal paths and only matters when neither
                        // reply was written.
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Returns true only when the package manager knows the name; null or empty names and
         * NameNotFoundException all give false.
         */
        private boolean isPackageValid(String packageName) {
            boolean exists = false;
            if (!TextUtils.isEmpty(packageName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager()
                                                     .getPackageInfo(packageName, 0);
                    exists = packageInfo != null;

                } catch (PackageManager.NameNotFoundException e) {

                }
            }
            return exists;
        }

        /**
         * return 404 ERROR and close socket
         */
        private void error() {
            // The reply is one status line with no headers or body; closing the PrintWriter closes
            // the socket's output stream and therefore the socket.
            try {
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                out.println("HTTP/1.0 404 ERROR");
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * return OK and close socket
         */
        private void ok() throws IOException {
            // Same single-line reply as error(), with status 200.
            try {
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                out.println("HTTP/1.0 200 OK");
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
