// Stand-in for the app's AI backend, which can't be had here (not the real service). JDK only; listens on 127.0.0.1 only.
// Run: java aibackend.StandInServer [port=8765] [api-key=standin-key] [data-dir=stubs/server/data, or -Daibackend.data]
// Tests: HttpServer s = StandInServer.start(port); ... s.stop(0). Every reply is computed from the request (Images.java).
//
// POST with a JSON body and header api-key (else 401). Bad JSON, missing or bad field -> 400 {"error":...}; unknown path 404.
// Request images are Base64 (line breaks, data: prefix allowed). Family A (sd_api_url = BASE/sd/) answers URLs
// BASE/images/<id>.png; family B answers bare Base64 PNG. "?" marks optional fields.
//  /sd/face-swap {source_image, target_image} -> {image: url}
//  /sd/image-to-image {prompt, base64image, width?, height?} -> {status:"processing", queue_id, queue_wait_time:1}
//  /sd/fetch-image {response_id} -> {status:"success", image: url}
//  /sd/remove-bg {base64image} -> {output: url}
//  /sd/inpaint {input_image, mask_image (white = fill)} -> {image: url}
//  /sd/restore {base64image} -> {image: url}
//  /sd/toonify {base64image, style_type, style_index?} -> {image: url}
//  /v1/faceswap {source_image, target_image} -> {image: b64}                           faceswap_api_url
//  /v1/filters {input_image, style_index (number or numeric string)} -> {image: b64}   filters_api_url
//  /v1/enhance {image, upscaling_resize? (1..8, default 2)} -> {image: b64}            enhance_api_url
//  /v1/restore {input_image, scratch?, colorize?} -> {image: b64}                      restore_api_url
//  /v1/remove-bg {input_image} -> {image: b64} (transparent background)                remove_bg_api_url
//  /v1/remove-objects {input_image, mask_image (white = remove)} -> {image: b64}       remove_objects_api_url
//  /v1/text-to-image {prompt, width?, height? (8..2048, default 512)} -> {images: [b64]} text_to_image_api_url
// target_image: Base64, a URL on this server (any other host -> 400), or a template code from the catalogue.
// GET, no key (the app's cdn_base_url is this server): /json/translations.json (data/translations.json,
// {lang:{key:text}}); /images/<id>.png (results, in memory); /assets/<name>, /tips/<folder>/<name>, /icons/<name>
// (.png|.jpg: a placeholder computed from the path); catalogue from data/catalogue.json, "{base}" there
// becoming http://127.0.0.1:PORT (each also under /sd/api/, the app's catalogue base being sd_api_url):
//  /api/faceswap-categories = /api/categories [{code,title,imageUrl,items:[{code,title,imageUrl,premium,faceCount}]}]
//  /api/home-tabs {trending: first template of each category, face_templates: the categories}
//  /api/filter-categories [{code,title,items}]; /api/filters = /api/ai-filters [{title,image,styleIndex,premium}]
//  /api/styles [{title,image,model,sampler,samplingType,scale,steps,negative,additionalPrompt}]
//  /api/prompts [{prompt,previewUrl,image}]; /api/languages [{languageCode,imageUrl}]
package aibackend;

import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class StandInServer {
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_KEY = "standin-key";
    private static final String JSON = "application/json; charset=utf-8";
    private static final int MAX_BODY = 64 << 20;
    private static final Pattern ASSET = Pattern.compile("/(?:assets|tips|icons)/([\\w./-]+)\\.(png|jpe?g)");
    private static final Set<String> POSTS = Set.of("/sd/face-swap", "/sd/image-to-image", "/sd/fetch-image", "/sd/remove-bg",
            "/sd/inpaint", "/sd/restore", "/sd/toonify", "/v1/faceswap", "/v1/filters", "/v1/enhance", "/v1/restore",
            "/v1/remove-bg", "/v1/remove-objects", "/v1/text-to-image");

    private final String key, base;
    private final int port;
    private final Map<String, byte[]> api = new HashMap<>();
    private final Map<String, String> templates = new HashMap<>();
    private final byte[] translations;
    private final AtomicLong seq = new AtomicLong();
    @SuppressWarnings("serial") // results served under /images/<id>.png; the oldest go beyond 500
    private final Map<String, byte[]> images = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>() {
        @Override protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) { return size() > 500; }
    });

    public static void main(String[] a) throws Exception {
        HttpServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : DEFAULT_PORT, a.length > 1 ? a[1] : DEFAULT_KEY,
                a.length > 2 ? Paths.get(a[2]) : null);
        System.out.println("AI backend stand-in at http://127.0.0.1:" + s.getAddress().getPort() + "/");
        Thread.currentThread().join();
    }

    public static HttpServer start(int port) throws IOException { return start(port, DEFAULT_KEY, null); }

    /** Starts on 127.0.0.1:port (0 = any free port); dataDir null = -Daibackend.data or stubs/server/data. Stop with stop(0). */
    public static HttpServer start(int port, String key, Path dataDir) throws IOException {
        if (dataDir == null) dataDir = Paths.get(System.getProperty("aibackend.data", "stubs/server/data"));
        HttpServer hs = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StandInServer st;
        try {
            st = new StandInServer(key, dataDir, hs.getAddress().getPort());
        } catch (IOException | RuntimeException e) {
            hs.stop(0);
            throw e;
        }
        hs.createContext("/", st::handle);
        hs.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "aibackend");
            t.setDaemon(true);
            return t;
        }));
        hs.start();
        return hs;
    }

    @SuppressWarnings("unchecked")
    private StandInServer(String key, Path dir, int port) throws IOException {
        this.key = key;
        this.port = port;
        this.base = "http://127.0.0.1:" + port;
        translations = Files.readAllBytes(dir.resolve("translations.json"));
        Json.parse(new String(translations, UTF_8));
        Map<String, Object> cat = (Map<String, Object>) Json.parse(Files.readString(dir.resolve("catalogue.json")).replace("{base}", base));
        List<Object> cats = (List<Object>) cat.get("faceswap-categories"), trending = new ArrayList<>(), filters = new ArrayList<>();
        for (Object c : cats) {
            List<Map<String, Object>> items = (List<Map<String, Object>>) ((Map<String, Object>) c).get("items");
            if (!items.isEmpty()) trending.add(items.get(0));
            for (Map<String, Object> it : items) templates.put(String.valueOf(it.get("code")), String.valueOf(it.get("imageUrl")));
        }
        for (Object c : (List<Object>) cat.get("filter-categories")) filters.addAll((List<Object>) ((Map<String, Object>) c).get("items"));
        cat.put("categories", cats);
        cat.put("home-tabs", obj("trending", trending, "face_templates", cats));
        cat.put("filters", filters);
        cat.put("ai-filters", filters);
        for (Map.Entry<String, Object> e : cat.entrySet()) api.put("/api/" + e.getKey(), Json.write(e.getValue()).getBytes(UTF_8));
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("serial")
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        String type = JSON;
        byte[] out;
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            if (POSTS.contains(path)) {
                if (!method.equals("POST")) throw new Fail(405, "use POST");
                if (!key.equals(x.getRequestHeaders().getFirst("api-key"))) throw new Fail(401, "missing or wrong api-key");
                byte[] body = x.getRequestBody().readNBytes(MAX_BODY + 1);
                if (body.length > MAX_BODY) throw new Fail(413, "body too large");
                Object q;
                try {
                    q = Json.parse(new String(body, UTF_8));
                } catch (IllegalArgumentException e) {
                    throw new Fail(400, e.getMessage());
                }
                if (!(q instanceof Map)) throw new Fail(400, "body must be a JSON object");
                out = Json.write(post(path, (Map<String, Object>) q)).getBytes(UTF_8);
            } else {
                out = get(path);
                if (out == null) throw new Fail(404, "unknown path: " + path);
                if (!method.equals("GET")) throw new Fail(405, "use GET");
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : JSON;
            }
        } catch (Fail f) {
            code = f.code;
            out = Json.write(obj("error", f.getMessage())).getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            out = Json.write(obj("error", String.valueOf(e))).getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private byte[] get(String path) {
        if (path.equals("/json/translations.json")) return translations;
        if (path.startsWith("/images/")) return images.get(path.substring(8));
        Matcher m = ASSET.matcher(path);
        if (m.matches()) return Images.encode(Images.placeholder(m.group(1)), m.group(2).equals("png") ? "png" : "jpg");
        // The app's catalogue client takes sd_api_url as its base, so the catalogue answers under /sd/ too.
        return api.get(path.startsWith("/sd/api/") ? path.substring(3) : path);
    }

    private Object post(String path, Map<String, Object> q) {
        BufferedImage r;
        switch (path) {
            case "/sd/fetch-image": {
                double id = num(q, "response_id", null);
                if (id != Math.rint(id) || !images.containsKey((long) id + ".png")) throw new Fail(404, "unknown response_id");
                return obj("status", "success", "image", base + "/images/" + (long) id + ".png");
            }
            case "/sd/face-swap": case "/v1/faceswap": r = Images.faceSwap(img(q, "source_image"), target(q)); break;
            case "/sd/image-to-image":
                r = Images.imageToImage(img(q, "base64image"), text(q, "prompt"), size(q, "width"), size(q, "height"));
                return obj("status", "processing", "queue_id", store(r), "queue_wait_time", 1);
            case "/sd/remove-bg": return obj("output", base + "/images/" + store(Images.removeBg(img(q, "base64image"))) + ".png");
            case "/v1/remove-bg": r = Images.removeBg(img(q, "input_image")); break;
            case "/sd/inpaint": case "/v1/remove-objects":
                r = Images.fill(img(q, "input_image"), img(q, "mask_image"));
                if (r == null) throw new Fail(400, "mask_image leaves no pixel unmasked");
                break;
            case "/sd/restore": r = Images.restore(img(q, "base64image"), true, false); break;
            case "/v1/restore": r = Images.restore(img(q, "input_image"), bool(q, "scratch"), bool(q, "colorize")); break;
            case "/sd/toonify": r = Images.toonify(img(q, "base64image"), (long) num(q, "style_index", 0.0), text(q, "style_type")); break;
            case "/v1/filters": r = Images.filter(img(q, "input_image"), (long) num(q, "style_index", null)); break;
            case "/v1/enhance": {
                BufferedImage in = img(q, "image");
                double f = num(q, "upscaling_resize", 2.0);
                if (!(f >= 1 && f <= 8)) throw new Fail(400, "upscaling_resize must be between 1 and 8");
                int w = (int) Math.round(in.getWidth() * f), h = (int) Math.round(in.getHeight() * f);
                if ((long) w * h > Images.MAX_PIXELS) throw new Fail(400, "result too large");
                r = Images.copy(in, w, h);
                break;
            }
            case "/v1/text-to-image": return obj("images", List.of(b64(Images.draw(text(q, "prompt"), size(q, "width"), size(q, "height")))));
            default: throw new Fail(404, "unknown path: " + path);
        }
        return obj("image", path.startsWith("/v1/") ? b64(r) : base + "/images/" + store(r) + ".png");
    }

    /** Keeps a result PNG in memory under /images/<id>.png and returns the id. */
    private long store(BufferedImage img) {
        long id = seq.incrementAndGet();
        images.put(id + ".png", Images.encode(img, "png"));
        return id;
    }

    private static String b64(BufferedImage img) { return Base64.getEncoder().encodeToString(Images.encode(img, "png")); }

    private BufferedImage target(Map<String, Object> q) {
        String t = text(q, "target_image");
        if (templates.containsKey(t)) t = templates.get(t);
        if (!t.startsWith("http://") && !t.startsWith("https://")) return img(q, "target_image");
        URI u;
        try {
            u = new URI(t);
        } catch (URISyntaxException e) {
            throw new Fail(400, "target_image: bad URL");
        }
        if (!"http".equals(u.getScheme()) || !("127.0.0.1".equals(u.getHost()) || "localhost".equals(u.getHost())) || u.getPort() != port)
            throw new Fail(400, "target_image URL is not on this server");
        byte[] data = u.getPath() == null ? null : get(u.getPath());
        BufferedImage img = data == null ? null : Images.read(data);
        if (img == null) throw new Fail(400, "target_image URL names no image here");
        return img;
    }

    private static String text(Map<String, Object> q, String k) {
        Object v = q.get(k);
        if (v == null) throw new Fail(400, "missing field: " + k);
        if (!(v instanceof String) || ((String) v).isBlank()) throw new Fail(400, k + " must be a non-empty string");
        return (String) v;
    }

    private static BufferedImage img(Map<String, Object> q, String k) {
        BufferedImage img = Images.decode(text(q, k));
        if (img == null) throw new Fail(400, k + " is not a Base64 image");
        return img;
    }

    private static double num(Map<String, Object> q, String k, Double def) {
        Object v = q.get(k);
        if (v == null) {
            if (def == null) throw new Fail(400, "missing field: " + k);
            return def;
        }
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            double d = Double.parseDouble(String.valueOf(v).trim());
            if (Double.isFinite(d)) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(400, k + " must be a number");
    }

    private static int size(Map<String, Object> q, String k) {
        double d = num(q, k, 512.0);
        if (d != Math.rint(d) || d < 8 || d > 2048) throw new Fail(400, k + " must be a whole number from 8 to 2048");
        return (int) d;
    }

    private static boolean bool(Map<String, Object> q, String k) {
        Object v = q.getOrDefault(k, Boolean.FALSE);
        if (v instanceof Boolean) return (Boolean) v;
        if ("true".equals(v) || "false".equals(v)) return "true".equals(v);
        throw new Fail(400, k + " must be true or false");
    }
}
