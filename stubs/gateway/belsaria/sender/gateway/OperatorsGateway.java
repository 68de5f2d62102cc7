/*
 * Stand-in for the four operators' web forms, which can't be reached from here: a small HTTP
 * server that plays Beeline, Perfectum, UzMobile and UMS, chosen by the Host header and the path.
 * It makes real captchas, checks the posted fields, prints each captcha code and each SMS it
 * accepts, and answers with the replies that the app's parsers recognise (tokens from
 * src/main/res/values/strings.xml). Point the app at it with -Dbelsaria.sender.gateway=host:port.
 * By hand, from the project's root: java stubs/gateway/belsaria/sender/gateway/OperatorsGateway.java 8080
 */
package belsaria.sender.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class OperatorsGateway {
    private static final Charset CP1251 = Charset.forName("windows-1251");
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    /** Seven-segment digits: bit i lights segment i of SEGMENT_RECTS. */
    private static final int[] DIGIT_SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENT_RECTS = {{2, 0, 12, 3}, {14, 2, 3, 13}, {14, 17, 3, 13},
            {2, 29, 12, 3}, {0, 17, 3, 13}, {0, 2, 3, 13}, {2, 14, 12, 3}};

    /** Every line printed, for whoever runs the gateway in-process. */
    public final List<String> printed = new CopyOnWriteArrayList<>();
    /** Captcha codes not used yet, by UzMobile's askod id or UMS's session. */
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, String> strings = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public OperatorsGateway(int port) throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), UTF8);
        Matcher m = Pattern.compile("<string name=\"(\\w+)\">([^<]*)</string>").matcher(xml);
        while (m.find()) strings.put(m.group(1), m.group(2));
        // Binds only to the loopback address, so unlike the operators' public sites it answers
        // clients on this machine alone; one server stands in for all four hosts, which the
        // handler tells apart by the Host header.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        OperatorsGateway gateway = new OperatorsGateway(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("gateway on 127.0.0.1:" + gateway.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            switch (ex.getRequestMethod() + " " + host + path) {
                case "GET beeline.uz/uz/nav/sms-send":
                    reply(ex, UTF8, "<form action=\"https://sms-send.beeline.uz/ru/send.wbp\" method=\"post\"></form>");
                    break;
                case "POST sms-send.beeline.uz/ru/send.wbp":
                    beeline(ex, host);
                    break;
                case "GET www.perfectum.uz/interactive/sendsms":
                    reply(ex, UTF8, "<form action=\"/send-sms.php\" method=\"post\"></form>");
                    break;
                case "POST www.perfectum.uz/send-sms.php":
                    perfectum(ex, host);
                    break;
                case "GET sms.uzcdma.uz/index.php":
                    String id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                    captchas.put(host + id, newCode(host));
                    reply(ex, CP1251, "<form method=\"post\" action=\"index.php\">\n<img src=\"" + id + ".png\">\n"
                            + "<input type=\"hidden\" name=\"askod\" value=\"" + id + "\">\n"
                            + "<input type=\"text\" name=\"askod1\" value=\"\">\n</form>");
                    break;
                case "POST sms.uzcdma.uz/index.php":
                    uzMobile(ex, host);
                    break;
                case "GET sms.ums.uz/sms.php":
                    String session = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; path=/");
                    reply(ex, CP1251, "<form method=\"post\" action=\"sms.php\">\n<img src=\"/c.php\" alt=\"captcha\">\n</form>");
                    break;
                case "GET sms.ums.uz/c.php":
                    String code = newCode(host);
                    captchas.put(host + session(ex), code);
                    image(ex, code);
                    break;
                case "POST sms.ums.uz/sms.php":
                    ums(ex, host);
                    break;
                default:
                    String shown = host.equals("sms.uzcdma.uz") && path.endsWith(".png")
                            ? captchas.get(host + path.substring(1, path.length() - 4)) : null;
                    if (shown != null) image(ex, shown);
                    else send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private void beeline(HttpExchange ex, String host) throws IOException {
        Map<String, String> f = form(ex, UTF8);
        if (f.getOrDefault("smstoprefix", "").matches("9989[01]") && sevenDigits(f.get("smsto")) && !f.getOrDefault("smstext", "").isEmpty()) {
            accept(host, f.get("smsto"), f.get("smstext"));
            reply(ex, UTF8, "<div class=\"message\">" + strings.get("beeLineUzOkToken") + " на номер +"
                    + f.get("smstoprefix") + f.get("smsto") + "</div>");
        } else {
            reply(ex, UTF8, "<div class=\"error\">" + strings.get("beeLineUzBadToken")
                    + ": проверьте номер и текст</div>");
        }
    }

    private void perfectum(HttpExchange ex, String host) throws IOException {
        Map<String, String> f = form(ex, UTF8);
        List<String> wrong = new ArrayList<>();
        if (!sevenDigits(f.get("receiver"))) wrong.add("\"receiver\"");
        if (f.getOrDefault("smsmessage", "").isEmpty()) wrong.add("\"smsmessage\"");
        if (wrong.isEmpty()) {
            accept(host, f.get("receiver"), f.get("smsmessage"));
            json(ex, "{\"msgStatus\":\"ok\",\"message\":\"SMS sent\"}");
        } else {
            json(ex, "{\"msgStatus\":\"error\",\"errorFields\":" + wrong + "}");
        }
    }

    private void uzMobile(HttpExchange ex, String host) throws IOException {
        Map<String, String> f = form(ex, CP1251);
        String code = captchas.remove(host + f.get("askod"));
        if (code == null || !code.equals(f.get("askod1"))) {
            reply(ex, UTF8, "<form method=\"post\" action=\"index.php\">\n"
                    + "<input type=\"text\" name=\"askod1\" value=\"Неверный код с картинки\">\n</form>");
        } else if (sevenDigits(f.get("Subscriber")) && !f.getOrDefault("gmess", "").isEmpty()) {
            accept(host, f.get("Subscriber"), f.get("gmess"));
            reply(ex, UTF8, "<p>" + strings.get("uzMobileUzOkResultToken") + " на номер " + f.get("Subscriber") + "</p>");
        } else {
            reply(ex, UTF8, "<p>" + strings.get("uzMobileUzBadResultToken") + ": проверьте номер и текст</p>");
        }
    }

    private void ums(HttpExchange ex, String host) throws IOException {
        Map<String, String> f = form(ex, CP1251);
        String code = captchas.remove(host + session(ex));
        if (code != null && code.equals(f.get("bod")) && sevenDigits(f.get("daddr"))
                && !f.getOrDefault("sms_text", "").isEmpty()) {
            accept(host, f.get("daddr"), f.get("sms_text"));
            reply(ex, CP1251, "<div>" + strings.get("umsUzOkResultToken") + "<br>\nНомер: " + f.get("daddr") + "\n</div>");
        } else {
            String reasons = code == null || !code.equals(f.get("bod")) ? "неверный код с картинки"
                    : "либо неверный номер абонента,\nлибо пустой текст сообщения";
            reply(ex, CP1251, "<div>" + strings.get("umsUzBadResultToken") + ":\n" + reasons + "\n</div>");
        }
    }

    private void accept(String host, String number, String text) {
        print("sms " + host + " " + number + " " + text.replace("\r\n", "\\n"));
    }

    private String newCode(String host) {
        String code = String.format("%04d", random.nextInt(10000));
        print("captcha " + host + " " + code);
        return code;
    }

    private static boolean sevenDigits(String number) {
        return number != null && number.matches("\\d{7}");
    }

    /** The request's session; without a session cookie, a new session that holds nothing yet. */
    private String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = Pattern.compile("PHPSESSID=(\\w+)").matcher(cookie == null ? "" : cookie);
        return m.find() ? m.group(1) : Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    /** The fields as a form posts them: key=value pairs joined by '&', percent-encoded in the charset. */
    private static Map<String, String> form(HttpExchange ex, Charset charset) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), charset).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), charset),
                    URLDecoder.decode(pair.substring(eq + 1), charset));
        }
        return fields;
    }

    private static void image(HttpExchange ex, String code) throws IOException {
        BufferedImage img = new BufferedImage(20 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                int[] r = SEGMENT_RECTS[s];
                if ((DIGIT_SEGMENTS[code.charAt(i) - '0'] >> s & 1) == 1) g.fillRect(5 + 20 * i + r[0], 4 + r[1], r[2], r[3]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private static void reply(HttpExchange ex, Charset charset, String body) throws IOException {
        send(ex, 200, "text/html; charset=" + charset.name(), body.getBytes(charset));
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", body.getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
