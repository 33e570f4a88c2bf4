package stubs.shop;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the channel's live stream (host cdn.shopchannel.example), the HLS stream the app's
 * settings name for Android. It is a live stream: GET /index.m3u8 answers a media playlist without
 * an end whose window of three one-second segments moves on with the time since the stand-in
 * started; GET /segment{n}.ts answers a segment of that window (404 for one already out of it or
 * not yet in it). Every segment is stream/segment.ts beside this class: an MPEG-TS with one 16x16
 * H.264 frame, so the player finds a video track; its picture is left to the device.
 */
final class StreamRoutes implements Routes {

    static final String SEGMENT = "stubs/server/java/stubs/shop/stream/segment.ts";

    private static final String STREAM_HOST = "cdn.shopchannel.example";
    private static final int WINDOW = 3;

    private final long started = System.currentTimeMillis();

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (!STREAM_HOST.equals(host) || !method.equals("GET")) return false;
        long first = (System.currentTimeMillis() - started) / 1000;
        if (path.equals("/index.m3u8")) {
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n")
                    .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
            for (long n = first; n < first + WINDOW; n++) {
                playlist.append("#EXTINF:1.0,\nsegment").append(n).append(".ts\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.matches("/segment\\d{1,18}\\.ts")) {
            long n = Long.parseLong(path.substring(8, path.length() - 3));
            if (n < first - WINDOW || n >= first + WINDOW) {
                send(exchange, 404, "text/plain", "segment out of the live window".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "video/mp2t", Files.readAllBytes(Paths.get(SEGMENT)));
            }
            return true;
        }
        return false;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
