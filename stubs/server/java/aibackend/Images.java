// Stand-in for the app's AI backend, which can't be had here (not the real service).
// Its plain image operations; every result is computed from the input.
package aibackend;

import java.awt.*;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import javax.imageio.*;
import javax.imageio.stream.ImageInputStream;
import java.util.function.IntUnaryOperator;

final class Images {
    static final int MAX_PIXELS = 25_000_000;

    /** Base64 (line breaks and a data: prefix allowed) to an ARGB image; null if it is not an image. */
    static BufferedImage decode(String b64) {
        int k = b64.indexOf("base64,");
        if (b64.startsWith("data:") && k > 0) b64 = b64.substring(k + 7);
        try {
            return read(Base64.getMimeDecoder().decode(b64));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Decodes PNG/JPEG/...; null if it is not an image or has more than MAX_PIXELS (checked before decoding). */
    static BufferedImage read(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> it = ImageIO.getImageReaders(in);
            if (!it.hasNext()) return null;
            ImageReader r = it.next();
            r.setInput(in);
            if ((long) r.getWidth(0) * r.getHeight(0) > MAX_PIXELS) return null;
            BufferedImage img = r.read(0);
            r.dispose();
            return copy(img, img.getWidth(), img.getHeight());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] encode(BufferedImage img, String format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static BufferedImage copy(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    private static int[] px(BufferedImage img) { return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()); }

    private static BufferedImage of(int w, int h, int[] p) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, p, 0, w);
        return out;
    }

    private static int c(double v) { return (int) Math.max(0, Math.min(255, Math.round(v))); }

    private static int argb(int a, double r, double g, double b) { return a << 24 | c(r) << 16 | c(g) << 8 | c(b); }

    private static int lum(int p) { return ((p >> 16 & 255) * 299 + (p >> 8 & 255) * 587 + (p & 255) * 114) / 1000; }

    static BufferedImage map(BufferedImage img, IntUnaryOperator f) {
        int[] p = px(img);
        for (int i = 0; i < p.length; i++) p[i] = f.applyAsInt(p[i]);
        return of(img.getWidth(), img.getHeight(), p);
    }

    /** Colour blocks and shapes, one per word of the prompt, over a gradient seeded by the whole prompt. */
    static BufferedImage draw(String prompt, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Random all = new Random(prompt.toLowerCase().hashCode());
        g.setPaint(new GradientPaint(0, 0, hue(all), 0, h, hue(all)));
        g.fillRect(0, 0, w, h);
        int n = 0;
        for (String word : prompt.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.isEmpty() || n++ >= 64) continue;
            Random r = new Random(word.hashCode());
            g.setColor(new Color(hue(r).getRGB() & 0xffffff | (150 + r.nextInt(100)) << 24, true));
            int sw = w / 8 + r.nextInt(Math.max(1, w / 3)), sh = h / 8 + r.nextInt(Math.max(1, h / 3));
            int x = r.nextInt(Math.max(1, w - sw / 2)) - sw / 4, y = r.nextInt(Math.max(1, h - sh / 2)) - sh / 4;
            switch (r.nextInt(3)) {
                case 0: g.fillRect(x, y, sw, sh); break;
                case 1: g.fillOval(x, y, sw, sh); break;
                default: g.fillPolygon(new Polygon(new int[] {x, x + sw / 2, x + sw}, new int[] {y + sh, y, y + sh}, 3));
            }
        }
        g.dispose();
        return out;
    }

    private static Color hue(Random r) { return Color.getHSBColor(r.nextFloat(), 0.45f + 0.5f * r.nextFloat(), 0.55f + 0.45f * r.nextFloat()); }

    /** Opaque placeholder for a catalogue file name: a face-like oval on a background, colours from the name. */
    static BufferedImage placeholder(String name) {
        Random r = new Random(name.hashCode());
        BufferedImage out = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(hue(r));
        g.fillRect(0, 0, 256, 256);
        g.setColor(hue(r));
        g.fillOval(64, 40, 128, 168);
        g.setColor(hue(r).darker());
        g.fillOval(96, 100, 16, 16);
        g.fillOval(144, 100, 16, 16);
        g.setStroke(new BasicStroke(6));
        g.drawArc(100, 130, 56, 36, 200, 140);
        g.dispose();
        return out;
    }

    /** Pastes the centre of the source (an oval) over the centre of the target. */
    static BufferedImage faceSwap(BufferedImage src, BufferedImage tgt) {
        int w = tgt.getWidth(), h = tgt.getHeight(), sw = src.getWidth(), sh = src.getHeight();
        BufferedImage out = copy(tgt, w, h);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setClip(new Ellipse2D.Double(w / 4.0, h / 4.0, w / 2.0, h / 2.0));
        g.drawImage(src, w / 4, h / 4, w / 4 + Math.max(1, w / 2), h / 4 + Math.max(1, h / 2),
                sw / 4, sh / 4, sw / 4 + Math.max(1, sw / 2), sh / 4 + Math.max(1, sh / 2), null);
        g.dispose();
        return out;
    }

    /** Clears (alpha 0) the pixels close to the most common border colour (colours binned 16 levels per channel). */
    static BufferedImage removeBg(BufferedImage img) {
        int w = img.getWidth(), h = img.getHeight(), best = 0;
        int[] p = px(img), count = new int[4096];
        for (int i = 0; i < p.length; i++) {
            int x = i % w, y = i / w, k = (p[i] >> 12 & 0xf00) | (p[i] >> 8 & 0xf0) | (p[i] >> 4 & 15);
            if ((x == 0 || y == 0 || x == w - 1 || y == h - 1) && ++count[k] > count[best]) best = k;
        }
        double r = (best >> 8) * 16 + 8, g = (best >> 4 & 15) * 16 + 8, b = (best & 15) * 16 + 8;
        for (int i = 0; i < p.length; i++) {
            double dr = (p[i] >> 16 & 255) - r, dg = (p[i] >> 8 & 255) - g, db = (p[i] & 255) - b;
            if (dr * dr + dg * dg + db * db < 56 * 56) p[i] &= 0xffffff;
        }
        return of(w, h, p);
    }

    /** Fills the pixels white in the mask from their unmasked neighbours, outside in (BFS); null if all are masked. */
    static BufferedImage fill(BufferedImage img, BufferedImage mask) {
        int w = img.getWidth(), h = img.getHeight(), head = 0, tail = 0;
        int[] p = px(img), m = px(copy(mask, w, h)), q = new int[p.length];
        boolean[] known = new boolean[p.length], queued = new boolean[p.length];
        for (int i = 0; i < p.length; i++) if (known[i] = queued[i] = lum(m[i]) * (m[i] >>> 24) / 255 < 128) q[tail++] = i;
        if (tail == 0) return null;
        while (head < tail) {
            int i = q[head++], x = i % w, y = i / w, n = 0;
            double a = 0, r = 0, g = 0, b = 0;
            for (int yy = Math.max(0, y - 1); yy <= Math.min(h - 1, y + 1); yy++) for (int xx = Math.max(0, x - 1); xx <= Math.min(w - 1, x + 1); xx++) {
                int j = yy * w + xx;
                if (known[j]) { n++; a += p[j] >>> 24; r += p[j] >> 16 & 255; g += p[j] >> 8 & 255; b += p[j] & 255; }
                else if (!queued[j]) { queued[j] = true; q[tail++] = j; }
            }
            if (!known[i]) { p[i] = argb(c(a / n), r / n, g / n, b / n); known[i] = true; }
        }
        return of(w, h, p);
    }

    /** scratch: 3x3 median; then colorize maps luminance onto a warm palette, else contrast stretch with gamma 0.85. */
    static BufferedImage restore(BufferedImage img, boolean scratch, boolean colorize) {
        int w = img.getWidth(), h = img.getHeight();
        int[] p = px(img);
        if (scratch) {
            int[] o = new int[p.length], v = new int[9];
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
                int res = p[y * w + x] & 0xff000000;
                for (int sh = 0; sh <= 16; sh += 8) {
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) for (int dx = -1; dx <= 1; dx++)
                        v[n++] = p[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))] >> sh & 255;
                    Arrays.sort(v);
                    res |= v[4] << sh;
                }
                o[y * w + x] = res;
            }
            p = o;
        }
        int lo = 255, hi = 0;
        for (int q : p) { lo = Math.min(lo, lum(q)); hi = Math.max(hi, lum(q)); }
        double fl = lo, span = Math.max(1, hi - lo);
        int[] pal = {0x1e2850, 0x965f46, 0xe1b48c, 0xfaf5e6};
        return map(of(w, h, p), q -> {
            if (!colorize) return argb(q >>> 24, stretch(q >> 16 & 255, fl, span), stretch(q >> 8 & 255, fl, span), stretch(q & 255, fl, span));
            double t = (lum(q) - fl) / span * 3;
            int k = Math.min(2, (int) t);
            return q & 0xff000000 | mix(pal[k], pal[k + 1], t - k);
        });
    }

    private static double stretch(int v, double lo, double span) { return 255 * Math.pow(Math.max(0, Math.min(1, (v - lo) / span)), 0.85); }

    /** RGB of a + (b - a) * f. */
    private static int mix(int a, int b, double f) {
        return argb(0, (a >> 16 & 255) * (1 - f) + (b >> 16 & 255) * f, (a >> 8 & 255) * (1 - f) + (b >> 8 & 255) * f, (a & 255) * (1 - f) + (b & 255) * f);
    }

    /** Colour filter by index modulo 6: sepia, grayscale, invert, posterize, channel rotate, warm. */
    static BufferedImage filter(BufferedImage img, long index) {
        int k = (int) Math.floorMod(index, 6L);
        return map(img, q -> {
            int a = q >>> 24, r = q >> 16 & 255, g = q >> 8 & 255, b = q & 255, l = lum(q);
            switch (k) {
                case 0: return argb(a, r * .393 + g * .769 + b * .189, r * .349 + g * .686 + b * .168, r * .272 + g * .534 + b * .131);
                case 1: return argb(a, l, l, l);
                case 2: return argb(a, 255 - r, 255 - g, 255 - b);
                case 3: return argb(a, r / 64 * 85, g / 64 * 85, b / 64 * 85);
                case 4: return argb(a, g, b, r);
                default: return argb(a, r * 1.2 + 10, g * 1.05, b * 0.8);
            }
        });
    }

    /** Cartoon look: posterize (levels from index and type), 20% tint from the type, dark outlines on edges. */
    static BufferedImage toonify(BufferedImage img, long index, String type) {
        int w = img.getWidth(), h = img.getHeight(), tint = hue(new Random(type.hashCode())).getRGB();
        double step = 255.0 / (2 + Math.floorMod(index + type.hashCode(), 4L));
        int[] p = px(img), o = new int[p.length];
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
            int q = p[y * w + x];
            int gx = lum(p[y * w + Math.min(w - 1, x + 1)]) - lum(p[y * w + Math.max(0, x - 1)]);
            int gy = lum(p[Math.min(h - 1, y + 1) * w + x]) - lum(p[Math.max(0, y - 1) * w + x]);
            int poster = argb(0, Math.round((q >> 16 & 255) / step) * step, Math.round((q >> 8 & 255) / step) * step, Math.round((q & 255) / step) * step);
            o[y * w + x] = q & 0xff000000 | (Math.abs(gx) + Math.abs(gy) > 60 ? 0x141414 : mix(poster, tint, .2));
        }
        return of(w, h, o);
    }

    /** The input resized to w x h with the picture drawn from the prompt laid over it at 40%. */
    static BufferedImage imageToImage(BufferedImage img, String prompt, int w, int h) {
        BufferedImage out = copy(img, w, h);
        Graphics2D g = out.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, .4f));
        g.drawImage(draw(prompt, w, h), 0, 0, null);
        g.dispose();
        return out;
    }
}
