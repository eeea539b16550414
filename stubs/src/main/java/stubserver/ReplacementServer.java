package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * Replacement for the servers the app talks to, on 127.0.0.1:PORT. The ad server (/ad/) reads
 * the DES bodies of the ad protocol and answers the init, the ad requests and the events from
 * what it is sent and from its own small inventory: the network of each ad style and the images
 * and page of the ads it draws itself, which it serves too.
 */
public class ReplacementServer {

    public static final int PORT = 18089;
    public static final String BASE = "http://127.0.0.1:" + PORT;

    /** The ad protocol's key, the ad SDK's StringUtils.keyData. */
    private static final String AD_KEY = "jkAdProtocolKey";
    /** The network that serves an ad style, by the style's number; 0 is an ad drawn by the SDK. */
    private static final int[] NETWORK_OF_STYLE = {-1, 0, 0, 1, -1, 1};
    private static final int JIUMENG = 1;
    private static final int INTERSTITIAL_BIG = 1;
    private static final int ADTYPE_WEB = 1;

    private static HttpServer server;
    private static final List<JSONObject> events = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static int adCount;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/ad/init", exchange -> answer(exchange, adInit(read(exchange))));
        server.createContext("/ad/request", exchange -> answer(exchange, adRequest(read(exchange))));
        server.createContext("/ad/event", exchange -> {
            JSONObject event = read(exchange);
            events.add(event);
            answer(exchange, ok(new JSONObject()));
        });
        server.createContext("/ad/material/", ReplacementServer::material);
        server.createContext("/ad/landing.html", exchange -> send(exchange, 200, "text/html",
                "<html><body><h1>Ad landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The ad events received, in order. */
    public static List<JSONObject> getEvents() {
        return events;
    }

    private static JSONObject adInit(JSONObject request) {
        if (request == null || request.optString("appKey").isEmpty()) {
            return refuse(400, "no app key");
        }
        JSONObject data = new JSONObject();
        put(data, "jiumenInit", true);
        put(data, "jmVectorId", "jm-" + request.optString("appKey"));
        return ok(data);
    }

    private static synchronized JSONObject adRequest(JSONObject request) {
        int style = request == null ? 0 : request.optInt("adStyle");
        if (style <= 0 || style >= NETWORK_OF_STYLE.length || NETWORK_OF_STYLE[style] < 0) {
            return refuse(404, "no ad of style " + style);
        }
        JSONObject ad = new JSONObject();
        put(ad, "adId", style + "-" + (++adCount));
        put(ad, "adStyle", style);
        put(ad, "advertId", NETWORK_OF_STYLE[style]);
        if (NETWORK_OF_STYLE[style] == JIUMENG) {
            put(ad, "placementId", request.optString("advertId"));
        } else {
            put(ad, "adType", ADTYPE_WEB);
            put(ad, "cscreenType", INTERSTITIAL_BIG);
            put(ad, "adMaterialUrl", BASE + "/ad/material/" + style + ".png");
            put(ad, "adLinkUrl", BASE + "/ad/landing.html");
        }
        return ok(ad);
    }

    /** A plain image with a word on it, banner-shaped for style 1. */
    private static void material(HttpExchange exchange) throws IOException {
        boolean banner = exchange.getRequestURI().getPath().endsWith("/1.png");
        BufferedImage image = new BufferedImage(banner ? 640 : 600, banner ? 100 : 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(banner ? new Color(0x3F, 0x8F, 0xE0) : new Color(0x6A, 0x4F, 0xB8));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("AD", 20, banner ? 70 : 300);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static JSONObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(AD_KEY.getBytes(StandardCharsets.UTF_8))));
            return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject answer = new JSONObject();
        put(answer, "code", 200);
        put(answer, "data", data);
        return answer;
    }

    private static JSONObject refuse(int code, String message) {
        JSONObject answer = new JSONObject();
        put(answer, "code", code);
        put(answer, "msg", message);
        return answer;
    }

    private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
