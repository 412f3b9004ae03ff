// Stand-in for the app's AI backend, which can't be had here (not the real service).
// Minimal JSON: objects are LinkedHashMap, arrays ArrayList, numbers Long or Double, plus String, Boolean, null.
package aibackend;

import java.util.*;

final class Json {
    private final String s;
    private int i;

    private Json(String s) { this.s = s; }

    static Object parse(String text) {
        Json j = new Json(text);
        Object v = j.value();
        if (j.more()) throw j.err("trailing text");
        return v;
    }

    private IllegalArgumentException err(String m) { return new IllegalArgumentException("bad JSON: " + m + " at " + i); }

    private boolean more() {
        while (i < s.length() && " \t\r\n".indexOf(s.charAt(i)) >= 0) i++;
        return i < s.length();
    }

    private boolean eat(char c) {
        if (!more() || s.charAt(i) != c) return false;
        i++;
        return true;
    }

    private void expect(char c) { if (!eat(c)) throw err("expected '" + c + "'"); }

    private Object value() {
        if (!more()) throw err("unexpected end");
        if (eat('{')) {
            Map<String, Object> m = new LinkedHashMap<>();
            if (eat('}')) return m;
            do {
                if (!more() || s.charAt(i) != '"') throw err("expected a key");
                String k = str();
                expect(':');
                m.put(k, value());
            } while (eat(','));
            expect('}');
            return m;
        }
        if (eat('[')) {
            List<Object> l = new ArrayList<>();
            if (eat(']')) return l;
            do l.add(value()); while (eat(','));
            expect(']');
            return l;
        }
        if (s.charAt(i) == '"') return str();
        for (String w : new String[] {"true", "false", "null"}) {
            if (s.startsWith(w, i)) { i += w.length(); return w.equals("null") ? null : Boolean.valueOf(w.equals("true")); }
        }
        int st = i;
        while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
        String n = s.substring(st, i);
        if (!n.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) throw err("bad value");
        return n.matches("-?\\d{1,18}") ? (Object) Long.valueOf(n) : Double.valueOf(n);
    }

    private String str() {
        StringBuilder b = new StringBuilder();
        for (i++; ; ) {
            char c = i < s.length() ? s.charAt(i++) : 0;
            if (c == '"') return b.toString();
            if (c < 0x20) throw err("unterminated string or control character");
            if (c != '\\') b.append(c);
            else if (i < s.length() && "\"\\/bfnrt".indexOf(s.charAt(i)) >= 0) b.append("\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(s.charAt(i++))));
            else if (s.startsWith("u", i) && i + 5 <= s.length() && s.substring(i + 1, i + 5).matches("[0-9a-fA-F]{4}")) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 5;
            } else throw err("bad escape");
        }
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            b.append(map ? '{' : '[');
            boolean first = true;
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                if (!first) b.append(',');
                first = false;
                if (map) { write(String.valueOf(((Map.Entry<?, ?>) o).getKey()), b); b.append(':'); o = ((Map.Entry<?, ?>) o).getValue(); }
                write(o, b);
            }
            b.append(map ? '}' : ']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else b.append(v); // Number, Boolean, null
    }
}
