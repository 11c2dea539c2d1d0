// Stand-in of the app's HTTP server, for runs and tests: parses the fields and files of one
// request (application/x-www-form-urlencoded or multipart/form-data).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The fields and file parts of one request. */
final class Form {

    /** One file part of a multipart body. */
    static final class Part {
        final String field;
        final byte[] bytes;

        Part(String field, byte[] bytes) {
            this.field = field;
            this.bytes = bytes;
        }
    }

    final Map<String, String> fields = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();

    String get(String name) {
        return fields.get(name);
    }

    /** The field trimmed, or "" when absent. */
    String str(String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    /** The field as an int, or def when absent or not a number. */
    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    Part file(String field) {
        for (Part p : files) {
            if (p.field.equals(field)) {
                return p;
            }
        }
        return null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses the body by its content type. */
    static Form parse(String contentType, byte[] body) {
        Form form = new Form();
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            String boundary = param(contentType, "boundary");
            if (boundary != null && !boundary.isEmpty()) {
                form.addMultipart(body, boundary);
            }
        } else if (body.length > 0) {
            form.addUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    private void addUrlEncoded(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                fields.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                fields.put(k, v);
            }
        }
    }

    /** A header parameter such as boundary=... or name="...", unquoted; null when absent. */
    static String param(String header, String name) {
        if (header == null) {
            return null;
        }
        String lower = header.toLowerCase(Locale.ROOT);
        int from = 0;
        while (true) {
            int i = lower.indexOf(name.toLowerCase(Locale.ROOT) + "=", from);
            if (i < 0) {
                return null;
            }
            // Must start a parameter: at the beginning or after ';' or whitespace.
            if (i > 0 && !(lower.charAt(i - 1) == ';' || Character.isWhitespace(lower.charAt(i - 1)))) {
                from = i + 1;
                continue;
            }
            int start = i + name.length() + 1;
            if (start < header.length() && header.charAt(start) == '"') {
                StringBuilder sb = new StringBuilder();
                for (int j = start + 1; j < header.length(); j++) {
                    char c = header.charAt(j);
                    if (c == '\\' && j + 1 < header.length()) {
                        sb.append(header.charAt(++j));
                    } else if (c == '"') {
                        break;
                    } else {
                        sb.append(c);
                    }
                }
                return sb.toString();
            }
            int end = header.indexOf(';', start);
            return (end < 0 ? header.substring(start) : header.substring(start, end)).trim();
        }
    }

    private void addMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            return;
        }
        pos += delim.length;
        while (pos + 1 < body.length) {
            if (body[pos] == '-' && body[pos + 1] == '-') {
                return; // closing delimiter
            }
            // Skip the rest of the delimiter line.
            int eol = indexOf(body, new byte[] {'\r', '\n'}, pos);
            if (eol < 0) {
                return;
            }
            int headersStart = eol + 2;
            int headersEnd = indexOf(body, new byte[] {'\r', '\n', '\r', '\n'}, eol);
            if (headersEnd < 0) {
                return;
            }
            String headers = headersEnd <= headersStart ? ""
                    : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, nextDelim, dataStart);
            if (dataEnd < 0) {
                return;
            }
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = dataEnd + nextDelim.length;
        }
    }

    private void addPart(String headers, byte[] data) {
        String disposition = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                disposition = value;
            }
        }
        String name = param(disposition, "name");
        if (name == null) {
            return;
        }
        if (param(disposition, "filename") != null) {
            files.add(new Part(name, data));
        } else {
            fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
