// Stand-in of the app's HTTP server, for runs and tests: the plain files it serves besides the
// API (pictures shipped under resources/pics, the update apk, the privacy page, banner pages).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Served files, by path. */
final class Served {

    /** The public address every URL in the answers starts with. */
    static final String HOST = "http://api.example";
    static final String PICS = "/pics/";
    static final String UPLOADS = "/uploads/";
    static final String APK_PATH = "/download/app.apk";
    static final String PRIVACY_PATH = "/privacy.html";

    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9_-]+\\.[A-Za-z0-9]+");

    /** A body and its type. */
    static final class File {
        final byte[] bytes;
        final String type;

        File(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final Map<String, File> pics = new ConcurrentHashMap<>();
    private final byte[] apk = makeApk();

    static String picUrl(String name) {
        return HOST + PICS + name;
    }

    /** A shipped picture, loaded from the classpath at /pics/NAME; null when there is none. */
    File pic(String name) {
        if (!SAFE_NAME.matcher(name).matches()) {
            return null;
        }
        File cached = pics.get(name);
        if (cached != null) {
            return cached;
        }
        try (InputStream in = Served.class.getResourceAsStream(PICS + name)) {
            if (in == null) {
                return null;
            }
            File f = new File(Form.readAll(in), typeOf(name));
            pics.put(name, f);
            return f;
        } catch (IOException e) {
            return null;
        }
    }

    File apk() {
        return new File(apk, "application/vnd.android.package-archive");
    }

    File privacy() {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>隐私政策</title></head><body>\n"
                + "<h1>隐私政策</h1>\n"
                + "<p>本页由测试用的服务端替身提供。账号信息只保存在该进程的内存中，进程结束即清除。</p>\n"
                + "<p>This page is served by a stand-in of the app's server for runs and tests.</p>\n"
                + "</body></html>\n";
        return new File(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    static File page(String title, String text) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>\n<h1>" + escape(title) + "</h1>\n<p>" + escape(text)
                + "</p>\n</body></html>\n";
        return new File(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    /** The file extension that suits the bytes of an uploaded picture. */
    static String extensionOf(byte[] b) {
        if (b.length >= 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length >= 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return "jpg";
    }

    /**
     * A zip (an apk's container) of about 48 KB, the same bytes on every start: a placeholder
     * manifest and a stored payload of pseudo-random bytes from a fixed seed.
     */
    private static byte[] makeApk() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                byte[] manifest = ("placeholder manifest of the update package served by the stand-in server\n")
                        .getBytes(StandardCharsets.UTF_8);
                stored(zip, "AndroidManifest.xml", manifest);
                byte[] payload = new byte[48 * 1024];
                long x = 0x2545F4914F6CDD1DL;
                for (int i = 0; i < payload.length; i++) {
                    x ^= x << 13;
                    x ^= x >>> 7;
                    x ^= x << 17;
                    payload[i] = (byte) x;
                }
                stored(zip, "classes.dex", payload);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void stored(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry e = new ZipEntry(name);
        e.setMethod(ZipEntry.STORED);
        e.setSize(data.length);
        e.setCompressedSize(data.length);
        CRC32 crc = new CRC32();
        crc.update(data);
        e.setCrc(crc.getValue());
        e.setTimeLocal(java.time.LocalDateTime.of(2020, 1, 1, 0, 0)); // fixed: same bytes on every start
        zip.putNextEntry(e);
        zip.write(data);
        zip.closeEntry();
    }
}
