// The back-end stand-in's endpoints: the analytics collector (stored events and launch
// reports kept in the store), the UUID report and register calls, and the images of any host (a
// small PNG whose colour follows the image's path).
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

public final class AnalyticsRoutes {

    public static void register(final BackendStub stub) {
        stub.route("POST", "analytics.example", "/data/collect.json", request -> {
            Map<String, String> form = form(request);
            String type = form.get("type");
            JsonObject content = new JsonParser().parse(form.get("content")).getAsJsonObject();
            stub.list("analytics_" + type).add(content);
            return BackendStub.Response.json("{\"status\":\"ok\"}");
        });
        stub.route("POST", "", "/uuid/v1/report", request -> {
            String devid = request.param("devid");
            String uuid = request.param("uuid");
            if (devid == null || uuid == null) {
                return BackendStub.Response.json(400, "{\"status\":\"fail\"}");
            }
            stub.store.put("uuid:" + devid, uuid);
            stub.list("uuid_reports").add(uuid);
            return BackendStub.Response.json("{\"status\":\"ok\"}");
        });
        stub.route("POST", "", "/uuid/v1/register", request -> {
            // The server hands back the UUID it was told about earlier for this device, if any.
            Object uuid = stub.store.get("uuid:" + request.param("devid"));
            JsonObject body = new JsonObject();
            body.addProperty("uuid", uuid == null ? "" : uuid.toString());
            return BackendStub.Response.json(body);
        });
        // Any .jpg, .jpeg, .png, .gif or .webp path on any host gets the same kind of answer here:
        // a 16×16 PNG of one colour, taken from the low 24 bits of the path's hash and sent as
        // image/png whatever extension was asked for. A real image host serves the stored picture
        // in its own format.
        stub.route("GET", "", ".*\\.(jpg|jpeg|png|gif|webp)", request -> image(request.path));
    }

    /** The form of a post, unpacked first when it came gzip-compressed. */
    private static Map<String, String> form(BackendStub.Request request) throws Exception {
        String encoding = request.headers.get("content-encoding");
        if (encoding == null || !encoding.contains("gzip")) {
            return request.form;
        }
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(request.bodyBytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : out.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static BackendStub.Response image(String path) throws Exception {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int color = path.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new BackendStub.Response(200, "image/png", png.toByteArray());
    }
}
