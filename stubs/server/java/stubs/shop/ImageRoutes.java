package stubs.shop;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the media servers the shop's answers name for images (product pictures, show-format
 * logos and backgrounds, moderator photos): GET of any .jpg, .jpeg, .png or .webp path on a host
 * other than the REST API answers a plain placeholder, a solid square as a PNG. Its colour follows
 * the picture's name, so different products and formats tell apart on screen.
 */
final class ImageRoutes implements Routes {

    private static final Color[] COLOURS = {
            new Color(0x1E5AA8), new Color(0xB03A2E), new Color(0x1E8449), new Color(0xB9770E),
            new Color(0x6C3483), new Color(0x117A65), new Color(0x5D6D7E), new Color(0xA04000)};

    @Override
    public boolean serve(ShopServer shop, HttpExchange exchange, String host, String method, String path) throws IOException {
        if (ShopServer.API_HOST.equals(host) || !method.equals("GET") || !path.toLowerCase().matches(".*\\.(jpe?g|png|webp)")) {
            return false;
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("(_big)?\\.\\w+$", "");
        square(exchange, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)], 64);
        return true;
    }

    /** Answers a solid square of the colour and size as a PNG. */
    static void square(HttpExchange exchange, Color colour, int size) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, size, size);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }
}
