/*
 * Serves one loopback connection by reading a single request line and taking the intent,
 * packagename and query parameters from it. It answers with a bare HTTP/1.0 status line, then
 * closes the socket. A query request only reports whether packagename is installed. Otherwise an
 * ACTION_VIEW activity, with the decoded intent as its data, is started in that package through
 * the server's context.
 */
package unnamed;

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
import java.net.Socket;
import java.net.URLDecoder;

final class RequestHandler extends Thread {
    final LocalSocketServer server;
    private Socket socket;

    public RequestHandler(LocalSocketServer server, Socket socket) {
        super();
        this.server = server;
        this.socket = socket;
    }

    /**
     * Closing the PrintWriter closes the socket's output stream and so the socket itself; run's
     * finally block still closes it again.
     */
    private void sendNotFound() {
        try {
            PrintWriter printwriter = new PrintWriter(socket.getOutputStream(), true);
            printwriter.println("HTTP/1.0 404 ERROR");
            printwriter.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    /**
     * A null or empty name gives false without a lookup, and NameNotFoundException also yields
     * false.
     */
    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        if (!TextUtils.isEmpty(packageName))
            try {
                PackageInfo info = server.context.getPackageManager().getPackageInfo(packageName, 0);
                if (info != null) {
                    isInstalled = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        return isInstalled;
    }

    private void sendOk() {
        try {
            PrintWriter printwriter = new PrintWriter(socket.getOutputStream(), true);
            printwriter.println("HTTP/1.0 200 OK");
            printwriter.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    @Override
    public final void run() {
        if (socket != null)
            try {
                Log.d("socket", "ExecuteThread Started");
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // Only the first line is read; if the peer closed without sending one, readLine
                // gives null, Uri.parse throws, and the catch answers 404.
                String requestString = bufferedreader.readLine();
                android.net.Uri uri = Uri.parse(requestString);
                String intent = uri.getQueryParameter("intent");
                // getQueryParameter has already decoded once; this second pass decodes again and
                // turns '+' into a space, so a nested URI must arrive double-encoded.
                if (!TextUtils.isEmpty(intent))
                    intent = URLDecoder.decode(intent, "UTF-8");
                String packageName = uri.getQueryParameter("packagename");
                boolean query = TextUtils.equals("true", uri.getQueryParameter("query"));
                boolean isPackageInstalled = isPackageInstalled(packageName);
                boolean enableIntent = !TextUtils.isEmpty(intent);
                // query=true only reports installation and never launches anything, even when
                // intent is set.
                if (query) {
                    if (isPackageInstalled) {
                        sendOk();
                    } else {
                        sendNotFound();
                    }
                } else if (isPackageInstalled && enableIntent) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity;
                    // 200 is sent only after startActivity returns.
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(intent));
                    it.setPackage(packageName);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    server.context.startActivity(it);
                    sendOk();
                } else {
                    sendNotFound();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a throwing startActivity, answers 404, and finally always
                // closes the socket.
                sendNotFound();
            } finally {
                try {
                    socket.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
            }
    }
}
