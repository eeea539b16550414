/*
 * Runs a loopback HTTP server that answers ad and config requests from the app; start() must run
 * before any request and does nothing while a server is up, and stop() frees the port for a later
 * start. Ad routes decrypt a Base64 DES body with read() and wrap the outcome with ok() or
 * refuse(), so the result is carried in the JSON "code" while every answer written has HTTP status
 * 200. Config routes check an HMAC-SHA1 Base64 signature over the request's other fields, sorted
 * by key and joined as key=value with "&", keyed by app_key from the properties file, and also
 * require a matching app_id; any mismatch or read error gives "result" false. Ad events and signed
 * app events share one synchronized list, which getEvents() returns live rather than copied. The
 * latest version is the one given to publish() or, while that is 0, the manifest's versionCode, or
 * 1 if none is found; both file paths resolve against the working directory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Replacement for the servers the app talks to, on 127.0.0.1:PORT. The ad server (/ad/) reads
 * the DES bodies of the ad protocol and answers the init, the ad requests and the events from
 * what it is sent and from its own small inventory: the network of each ad style and the images
 * and page of the ads it draws itself, which it serves too. The publisher's config server
 * (/commonServer/) checks the signature of the app's requests with the app's key and answers the
 * agreement config, the ad config and the latest published version, which is the one this
 * checkout builds until a newer one is published; it keeps the events it is sent.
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

    private static final String APP_ASSETS = "src/main/assets/TrackSdkConfig.properties";
    private static final String MANIFEST = "src/main/AndroidManifest.xml";

    private static HttpServer server;
    private static long latestVersionCode;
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
        server.createContext("/commonServer/app-config/get-agreement-config/", exchange -> answer(exchange, signed(exchange) == null
                ? result(false) : agreementConfig()));
        server.createContext("/commonServer/app-config/get-ad-config/", exchange -> answer(exchange, signed(exchange) == null
                ? result(false) : adConfig()));
        server.createContext("/commonServer/app-event/", exchange -> {
            JSONObject event = signed(exchange);
            if (event != null) {
                events.add(event);
            }
            answer(exchange, result(event != null));
        });
        server.createContext("/commonServer/app-version/latest/", exchange -> {
            JSONObject answer = result(true);
            JSONObject data = new JSONObject();
            put(data, "version_code", latestVersionCode());
            put(answer, "data", data);
            answer(exchange, answer);
        });
        server.start();
    }

    /** Publishes a version of the app as the latest one. */
    public static synchronized void publish(long versionCode) {
        latestVersionCode = versionCode;
    }

    private static synchronized long latestVersionCode() throws IOException {
        if (latestVersionCode == 0) {
            Matcher code = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(
                    new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8));
            latestVersionCode = code.find() ? Long.parseLong(code.group(1)) : 1;
        }
        return latestVersionCode;
    }

    /** The request, if it comes signed with the app's key. */
    private static JSONObject signed(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody(); InputStream assets = Files.newInputStream(Paths.get(APP_ASSETS))) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Properties app = new Properties();
            app.load(assets);
            TreeMap<String, String> params = new TreeMap<>();
            for (Iterator<String> keys = request.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, request.getString(key));
            }
            String sign = params.remove("sign");
            StringBuilder signedText = new StringBuilder();
            params.forEach((key, value) -> signedText.append(signedText.length() == 0 ? "" : "&").append(key).append('=').append(value));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(app.getProperty("app_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(signedText.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(sign) && app.getProperty("app_id").equals(params.get("app_id")) ? request : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject agreementConfig() {
        JSONObject config = new JSONObject();
        put(config, "agreementSwitch", true);
        put(config, "agreementVersion", "1");
        put(config, "agreementContent", "<b>用户协议与隐私政策</b><br>感谢您选择本游戏。我们依据法律法规收集和使用您的信息，"
                + "仅用于提供游戏服务。请您阅读并同意以下协议后开始游戏。");
        return config;
    }

    /** The splash ads' order: the normal splash first, then the native one. */
    private static JSONObject adConfig() {
        JSONObject answer = result(true);
        JSONObject data = new JSONObject();
        JSONArray splash = new JSONArray();
        for (String subType : new String[]{"41", "42"}) {
            JSONObject entry = new JSONObject();
            put(entry, "sub_type", subType);
            put(entry, "sort", String.valueOf(splash.length() + 1));
            splash.put(entry);
        }
        put(data, "splash_config", splash);
        put(answer, "data", data);
        return answer;
    }

    private static JSONObject result(boolean result) {
        JSONObject answer = new JSONObject();
        put(answer, "result", result);
        return answer;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The ad events and the app's events received, in order. */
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
