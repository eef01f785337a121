// Part of the stand-in server (StubServer): the image work of the face and palm report server (ReportHandler), a plain
// stand-in for face analysis. It reads the photos the app stored in S3 (StorageHandler), places one face in the middle
// of a photo (or of each half of two stacked photos) with the points the app draws, and makes new images from the
// photos by plain operations: greyscale, a tint, a mirror, a blend of two photos.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ReportImages {

    private ReportImages() {
    }

    /** A stored photo as an image, or null when there is no such object or it doesn't decode as an image. */
    static BufferedImage read(String bucket, String key) throws IOException {
        byte[] bytes = readBytes(bucket, key);
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    static byte[] readBytes(String bucket, String key) throws IOException {
        Path file = StorageHandler.objectPath(bucket, key);
        return file == null || !Files.isRegularFile(file) ? null : Files.readAllBytes(file);
    }

    static byte[] jpeg(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static String base64Jpeg(BufferedImage image) throws IOException {
        return Base64.getEncoder().encodeToString(jpeg(image));
    }

    /** Stores an image as an S3 object, as the storage would keep an upload. */
    static void store(String bucket, String key, BufferedImage image) throws IOException {
        Path file = StorageHandler.objectPath(bucket, key);
        Files.createDirectories(file.getParent());
        Files.write(file, jpeg(image));
    }

    // ---- image operations ----

    /** Each pixel moved towards its grey by amount (0: unchanged, 1: grey). */
    static BufferedImage greyscale(BufferedImage source, double amount) {
        BufferedImage out = copy(source);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                Color c = new Color(out.getRGB(x, y));
                int grey = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
                out.setRGB(x, y, mix(c, new Color(grey, grey, grey), amount).getRGB());
            }
        }
        return out;
    }

    /** Each pixel moved towards the colour by amount. */
    static BufferedImage tint(BufferedImage source, Color color, double amount) {
        BufferedImage out = copy(source);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                out.setRGB(x, y, mix(new Color(out.getRGB(x, y)), color, amount).getRGB());
            }
        }
        return out;
    }

    static BufferedImage mirror(BufferedImage source) {
        BufferedImage out = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                out.setRGB(out.getWidth() - 1 - x, y, source.getRGB(x, y));
            }
        }
        return out;
    }

    /** The two images, the second scaled to the first's size, mixed: weight 0 is the first, 1 the second. */
    static BufferedImage blend(BufferedImage first, BufferedImage second, double weight) {
        BufferedImage other = scale(second, first.getWidth(), first.getHeight());
        BufferedImage out = copy(first);
        for (int y = 0; y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                out.setRGB(x, y, mix(new Color(out.getRGB(x, y)), new Color(other.getRGB(x, y)), weight).getRGB());
            }
        }
        return out;
    }

    static BufferedImage crop(BufferedImage source, int left, int top, int width, int height) {
        return copy(source.getSubimage(left, top, width, height));
    }

    static BufferedImage scale(BufferedImage source, int width, int height) {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return out;
    }

    private static BufferedImage copy(BufferedImage source) {
        return scale(source, source.getWidth(), source.getHeight());
    }

    private static Color mix(Color from, Color to, double amount) {
        double a = Math.max(0, Math.min(1, amount));
        return new Color((int) Math.round(from.getRed() + (to.getRed() - from.getRed()) * a),
                (int) Math.round(from.getGreen() + (to.getGreen() - from.getGreen()) * a),
                (int) Math.round(from.getBlue() + (to.getBlue() - from.getBlue()) * a));
    }

    // ---- the face the stand-in finds ----

    /** The face box in an area: a square half the area's shorter side, in its middle: left, top, side. */
    static int[] faceBox(int areaLeft, int areaTop, int areaWidth, int areaHeight) {
        int side = Math.max(2, Math.min(areaWidth, areaHeight) / 2);
        return new int[]{areaLeft + (areaWidth - side) / 2, areaTop + (areaHeight - side) / 2, side};
    }

    /** A box as the answers give it: left, top, width, height. */
    static Map<String, Integer> rectangle(int[] box) {
        Map<String, Integer> rect = new LinkedHashMap<>();
        rect.put("left", box[0]);
        rect.put("top", box[1]);
        rect.put("width", box[2]);
        rect.put("height", box[2]);
        return rect;
    }

    /** The box as the merge requests send it back: "top,left,width,height". */
    static String rectangleText(int[] box) {
        return box[1] + "," + box[0] + "," + box[2] + "," + box[2];
    }

    /** Named points of the face in the box (left_eye_left_corner, nose_tip, ...). */
    static Map<String, Map<String, Integer>> landmark(int[] box) {
        Map<String, Map<String, Integer>> points = new LinkedHashMap<>();
        Object[][] at = {
                {"left_eyebrow_left_corner", .20, .30}, {"right_eyebrow_right_corner", .80, .30},
                {"left_eye_left_corner", .25, .40}, {"left_eye_right_corner", .42, .40},
                {"right_eye_left_corner", .58, .40}, {"right_eye_right_corner", .75, .40},
                {"nose_bridge2", .50, .45}, {"nose_tip", .50, .60},
                {"mouth_left_corner", .35, .75}, {"mouth_right_corner", .65, .75},
                {"mouth_upper_lip_top", .50, .70}, {"mouth_lower_lip_bottom", .50, .82},
                {"contour_left8", .12, .70}, {"contour_right8", .88, .70}};
        for (Object[] point : at) {
            points.put((String) point[0], point(box, (double) point[1], (double) point[2]));
        }
        return points;
    }

    /** The outlines of the face in the box (face_profile, left_eye, mouth, ...), as lists of points. */
    static Map<String, List<Map<String, Integer>>> faceShape(int[] box) {
        Map<String, List<Map<String, Integer>>> shape = new LinkedHashMap<>();
        shape.put("face_profile", arc(box, .50, .45, .42, .50, 21, 180, 360));
        shape.put("left_eye", arc(box, .335, .40, .085, .04, 8, 0, 315));
        shape.put("right_eye", arc(box, .665, .40, .085, .04, 8, 0, 315));
        shape.put("left_eyebrow", arc(box, .33, .32, .13, .04, 8, 180, 337));
        shape.put("right_eyebrow", arc(box, .67, .32, .13, .04, 8, 180, 337));
        shape.put("mouth", arc(box, .50, .76, .15, .06, 22, 0, 344));
        shape.put("nose", arc(box, .50, .52, .07, .10, 13, 270, 547));
        return shape;
    }

    /** n points on an ellipse around (cx, cy) with radii (rx, ry), from one angle to another (degrees, y down). */
    private static List<Map<String, Integer>> arc(int[] box, double cx, double cy, double rx, double ry, int n,
                                                  double from, double to) {
        List<Map<String, Integer>> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double angle = Math.toRadians(from + (to - from) * i / (n - 1));
            points.add(point(box, cx - rx * Math.cos(angle), cy - ry * Math.sin(angle)));
        }
        return points;
    }

    private static Map<String, Integer> point(int[] box, double x, double y) {
        Map<String, Integer> point = new LinkedHashMap<>();
        point.put("x", box[0] + (int) Math.round(box[2] * x));
        point.put("y", box[1] + (int) Math.round(box[2] * y));
        return point;
    }
}
