// Part of the stand-in server (StubServer): the palm and face report server (api.base.example, the manifest's com.base.core.SERVER).
// Detection reads the photo the app stored in S3 (bucket, image key): one that decodes as an image is accepted, with a
// face placed in its middle (ReportImages); a missing or undecodable one gets error 3 ("not a face"), which the
// callers handle. The face images are made from the stored photos (ReportImages) and answered as the callers read
// them (Base64 of the image, or the S3 bucket and key of an intermediate image). The reports are texts and scores
// from data/report-*.json, chosen from the request (sign, code, age, month, day, or the photo itself).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class ReportHandler implements Handler {

    private static final Gson GSON = new Gson();
    /** Error code the callers read as "this photo shows no face (palm)". */
    private static final String NOT_A_FACE = "3";
    private static final String[] GENDERS = {"Male", "Female"};
    private static final String[] ETHNICITIES = {"ASIAN", "WHITE", "BLACK"};

    @Override
    public Response handle(Request request) throws Exception {
        switch (request.path) {
            case "/api/horoscope/v2/palm/detect":
                return detectPalm(request);
            case "/api/horoscope/v1/face/detect":
                return detectFaceShape(request);
            case "/api/horoscope/v1/face/detect_v2":
                return detectFaces(request);
            case "/api/v2/face/v1/face_ethnicity":
                return ethnicity(request);
            case "/api/v2/face/v1/face_decoder_report":
                return report("report-face.json", "decoder",
                        Objects.hash(request.param("age"), request.param("month"), request.param("day"), request.param("sign")));
            case "/api/horoscope/v2/palm/report2":
                return report("report-palm.json", "readings", signAndCode(request));
            case "/api/horoscope/v1/report/love_report":
                return report("report-love.json", "reports", signAndCode(request));
            case "/api/horoscope/v1/report/wealth_report":
                return report("report-wealth.json", "reports", signAndCode(request));
            case "/api/horoscope/v2/palm/premium":
                return premiumPalmReport(request);
            case "/api/horoscope/v1/face/face_merge":
                return agedFace(request);
            case "/api/horoscope/v1/face/trans_gender":
                return otherGenderFace(request);
            case "/api/horoscope/v1/face/foreign_merge":
                return foreignFace(request);
            case "/api/horoscope/v1/face/merge_check":
                return mergeParents(request);
            case "/api/horoscope/v1/face/merge_check2":
                return mergeAgain(request);
            case "/api/horoscope/v1/face/baby_photo_forecast_report_v4":
                return babyPhoto(request);
            default:
                return null;
        }
    }

    // ---- detection ----

    private Response detectPalm(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("image", request.param("image"));
        answer.put("image_width", photo.getWidth());
        answer.put("image_height", photo.getHeight());
        return Response.json(answer);
    }

    /** Version 1 (the future teller): the face's outline and traits, as {"face_shape": {...}}. */
    private Response detectFaceShape(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("face_shape", faceShapeInfo(photo, null));
        return Response.json(answer);
    }

    /** Version 2: Face++-style faces; type 6 is two photos stacked, with one face in each half. */
    private Response detectFaces(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        int seed = seed(request);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Map<String, Object>> faces = new ArrayList<>();
        if ("6".equals(request.param("type"))) {
            int half = photo.getHeight() / 2;
            for (int top : new int[]{0, half}) {
                Map<String, Object> face = new LinkedHashMap<>();
                face.put("face_rectangle", ReportImages.rectangle(ReportImages.faceBox(0, top, photo.getWidth(), half)));
                faces.add(face);
            }
            answer.put("faces", faces);
            answer.put("gender", String.valueOf(1 + Math.floorMod(seed, 2)));
            return Response.json(answer);
        }
        int[] box = ReportImages.faceBox(0, 0, photo.getWidth(), photo.getHeight());
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("gender", value(GENDERS[Math.floorMod(seed, GENDERS.length)]));
        attributes.put("ethnicity", value(ETHNICITIES[Math.floorMod(seed / 2, ETHNICITIES.length)]));
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("face_token", StorageHandler.md5Hex(request.param("image").getBytes(StandardCharsets.UTF_8)));
        face.put("face_rectangle", ReportImages.rectangle(box));
        face.put("landmark", ReportImages.landmark(box));
        face.put("attributes", attributes);
        faces.add(face);
        answer.put("faces", faces);
        answer.put("image_id", request.param("image"));
        answer.put("request_id", Long.toHexString(System.nanoTime()));
        answer.put("time_used", 1);
        return Response.json(answer);
    }

    /** The face's outline with the ethnicity scores of data/report-face.json, chosen by the photo. */
    private Response ethnicity(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        JsonObject scores = pick(StubServer.data("report-face.json").getAsJsonArray("ethnicity"), seed(request));
        return Response.json(faceShapeInfo(photo, scores));
    }

    /** {image_width, image_height, errorcode, errormsg, face: [one face with its outline and traits]}. */
    private static Map<String, Object> faceShapeInfo(BufferedImage photo, JsonObject scores) {
        int[] box = ReportImages.faceBox(0, 0, photo.getWidth(), photo.getHeight());
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("x", box[0]);
        face.put("y", box[1]);
        face.put("width", box[2]);
        face.put("height", box[2]);
        face.put("face_shape", ReportImages.faceShape(box));
        if (scores != null) {
            for (Map.Entry<String, JsonElement> score : scores.entrySet()) {
                face.put(score.getKey(), score.getValue().getAsFloat());
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("image_width", photo.getWidth());
        info.put("image_height", photo.getHeight());
        info.put("errorcode", 0);
        info.put("errormsg", "OK");
        info.put("face", List.of(face));
        return info;
    }

    // ---- reports ----

    private Response report(String file, String list, int choice) throws IOException {
        return Response.json(pick(StubServer.data(file).getAsJsonArray(list), choice));
    }

    /** After a purchase: the palm reading chosen by the device, for a device that says it is premium. */
    private Response premiumPalmReport(Request request) throws IOException {
        JsonObject device = device(request);
        if (device == null || !device.has("premium_user") || !device.get("premium_user").getAsBoolean()) {
            return Response.json(403, error("403"));
        }
        String did = device.has("did") ? device.get("did").getAsString() : "";
        return report("report-palm.json", "readings", did.hashCode());
    }

    private static int signAndCode(Request request) {
        return 31 * number(request.param("sign")) + number(request.param("code"));
    }

    // ---- generated images ----

    /** Older: greyer with the age asked (50 half grey, 70 and more all grey). */
    private Response agedFace(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        return image(ReportImages.greyscale(photo, number(request.param("age")) / 70.0));
    }

    /** The other gender: a tint, blue for male (gender 1), pink otherwise, stronger with the style (type 1-3). */
    private Response otherGenderFace(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        Color color = "1".equals(request.param("gender")) ? new Color(70, 110, 200) : new Color(230, 120, 170);
        return image(ReportImages.tint(photo, color, 0.1 + 0.1 * number(request.param("type"))));
    }

    /** A foreign look: the photo mirrored, with the tint of the country asked (1-4). */
    private Response foreignFace(Request request) throws IOException {
        BufferedImage photo = photo(request);
        if (photo == null) {
            return notAFace();
        }
        Color[] tints = {new Color(200, 160, 120), new Color(240, 210, 190), new Color(150, 110, 80), new Color(220, 190, 140)};
        Color tint = tints[Math.floorMod(number(request.param("country")) - 1, tints.length)];
        return image(ReportImages.tint(ReportImages.mirror(photo), tint, 0.3));
    }

    /** Baby step one: the two stacked photos blended (rate: the second's share in percent), stored for the next steps. */
    private Response mergeParents(Request request) throws IOException {
        BufferedImage photos = photo(request);
        if (photos == null || photos.getHeight() < 2) {
            return notAFace();
        }
        int half = photos.getHeight() / 2;
        BufferedImage first = ReportImages.crop(photos, 0, 0, photos.getWidth(), half);
        BufferedImage second = ReportImages.crop(photos, 0, half, photos.getWidth(), half);
        BufferedImage merged = ReportImages.blend(first, second, number(request.param("rate")) / 100.0);
        String ethnicity = String.valueOf(1 + Math.floorMod(seed(request), ETHNICITIES.length));
        return step(request, merged, "_m1.jpg", ethnicity);
    }

    /** Baby step two: the blended face evened out with its mirror image (rate in percent), stored for the last step. */
    private Response mergeAgain(Request request) throws IOException {
        BufferedImage merged = photo(request);
        if (merged == null) {
            return notAFace();
        }
        BufferedImage even = ReportImages.blend(merged, ReportImages.mirror(merged), number(request.param("rate")) / 200.0);
        return step(request, even, "_m2.jpg", request.param("ethnicity"));
    }

    /**
     * The baby: the face of the blended parents, lighter (rate in percent), tinted by the gender asked (3 boy, 1 girl,
     * 2 either: chosen by the photo); answered with its gender ("2" boy, "1" girl) and the image as Base64.
     */
    private Response babyPhoto(Request request) throws IOException {
        BufferedImage merged = photo(request);
        if (merged == null) {
            return notAFace();
        }
        String asked = request.param("gender");
        boolean boy = "3".equals(asked) || (!"1".equals(asked) && Math.floorMod(seed(request), 2) == 0);
        int[] box = ReportImages.faceBox(0, 0, merged.getWidth(), merged.getHeight());
        BufferedImage face = ReportImages.scale(ReportImages.crop(merged, box[0], box[1], box[2], box[2]),
                merged.getWidth(), merged.getHeight());
        BufferedImage baby = ReportImages.tint(ReportImages.tint(face, Color.WHITE, number(request.param("rate")) / 200.0),
                boy ? new Color(120, 180, 240) : new Color(240, 150, 190), 0.15);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("faces", List.of(Map.of("face_rectangle", ReportImages.rectangle(box))));
        answer.put("gender", boy ? "2" : "1");
        answer.put("base64_image", ReportImages.base64Jpeg(baby));
        return Response.json(answer);
    }

    private static Response step(Request request, BufferedImage image, String suffix, String ethnicity) throws IOException {
        String bucket = request.param("bucket");
        String key = request.param("image").replaceFirst("_m[12]\\.jpg$", "") + suffix;
        ReportImages.store(bucket, key, image);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("bucket", bucket);
        answer.put("key", key);
        answer.put("ethnicity", ethnicity);
        answer.put("rectangle", ReportImages.rectangleText(ReportImages.faceBox(0, 0, image.getWidth(), image.getHeight())));
        return Response.json(answer);
    }

    /** The image itself as the body, in Base64, as the merge callers decode it. */
    private static Response image(BufferedImage image) throws IOException {
        return Response.text(200, ReportImages.base64Jpeg(image));
    }

    // ---- request and data ----

    /** The stored photo the request names (bucket, image), or null. */
    private static BufferedImage photo(Request request) throws IOException {
        return ReportImages.read(request.param("bucket"), request.param("image"));
    }

    /** A number that differs from photo to photo: what detection reads from the photo's bytes. */
    private static int seed(Request request) throws IOException {
        return Arrays.hashCode(ReportImages.readBytes(request.param("bucket"), request.param("image")));
    }

    private static JsonObject device(Request request) {
        try {
            String json = new String(Base64.getDecoder().decode(request.param("device")), StandardCharsets.UTF_8);
            return GSON.fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject pick(JsonArray entries, int choice) {
        return entries.get(Math.floorMod(choice, entries.size())).getAsJsonObject();
    }

    private static int number(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return text.hashCode();
        }
    }

    private static Map<String, String> value(String value) {
        return Map.of("value", value);
    }

    private static Response notAFace() {
        return Response.json(400, error(NOT_A_FACE));
    }

    private static Map<String, String> error(String code) {
        return Map.of("error", code);
    }
}
