// Part of the stand-in server (StubServer): Amazon S3 storage and Cognito identity, and the image CDN that serves the stored objects.
// S3 (<bucket>.s3[.-<region>].amazonaws.com, or the bucket as first path segment): PUT stores the object's bytes (taken
// out of the SDK's signed "aws-chunked" body, checked against its Content-MD5) under StubServer.storeDir()/<bucket>/<key>
// and answers the ETag the SDK checks (the hex MD5 of the bytes); GET and HEAD serve a stored object; HEAD on a bucket
// tells its region. Cognito identity (cognito-identity.<region>.amazonaws.com) is CognitoIdentity.
// img.cdn.example/<key> serves the stored objects of the horoscope-static bucket.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

final class StorageHandler implements Handler {

    /** The bucket the CDN host serves. */
    static final String CDN_BUCKET = "horoscope-static";
    /** The buckets this storage has, and the region each is in (HEAD on a bucket tells the SDK where to send). */
    private static final Map<String, String> BUCKET_REGIONS = Map.of(
            "vision-service-static", "us-east-1",
            CDN_BUCKET, "ap-northeast-1");

    @Override
    public Response handle(Request request) throws Exception {
        if (request.host.startsWith("cognito-identity.")) {
            return new CognitoIdentity().handle(request);
        }
        String bucket;
        String key;
        if ("img.cdn.example".equals(request.host)) {
            bucket = CDN_BUCKET;
            key = request.path.substring(1);
        } else {
            int s3 = request.host.indexOf(".s3");
            if (s3 > 0) {
                bucket = request.host.substring(0, s3);
                key = request.path.substring(1);
            } else {
                String[] parts = request.path.substring(1).split("/", 2);
                bucket = parts[0];
                key = parts.length > 1 ? parts[1] : "";
            }
        }
        String region = BUCKET_REGIONS.get(bucket);
        if (region == null) {
            return error(404, "NoSuchBucket", "The specified bucket does not exist.");
        }
        if (key.isEmpty() && "HEAD".equals(request.method)) {
            return new Response(200, "application/xml", new byte[0]).header("x-amz-bucket-region", region);
        }
        Path file = objectPath(bucket, key);
        if (file == null) {
            return error(400, "InvalidArgument", "no such object name: " + key);
        }
        switch (request.method) {
            case "PUT":
                if ("img.cdn.example".equals(request.host)) {
                    return null;
                }
                byte[] object = objectBytes(request);
                String md5 = request.header("Content-MD5");
                if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(md5(object)))) {
                    return error(400, "BadDigest", "The Content-MD5 you specified did not match what we received.");
                }
                Files.createDirectories(file.getParent());
                Files.write(file, object);
                return new Response(200, "application/xml", new byte[0]).header("ETag", "\"" + md5Hex(object) + "\"");
            case "GET":
            case "HEAD":
                if (!Files.isRegularFile(file)) {
                    return error(404, "NoSuchKey", "The specified key does not exist.");
                }
                byte[] stored = Files.readAllBytes(file);
                // The content type is guessed from the first bytes, unlike S3, which answers with
                // the Content-Type given when the object was stored.
                return new Response(200, contentType(stored), stored).header("ETag", "\"" + md5Hex(stored) + "\"");
            default:
                // DELETE and other methods fall through to a plain-text 404, unlike S3, which
                // deletes on DELETE and answers 204.
                return null;
        }
    }

    /** Where an object is kept, or null for a name that would leave its bucket's folder. */
    static Path objectPath(String bucket, String key) {
        if (bucket == null || key == null || bucket.isEmpty() || key.isEmpty()) {
            return null;
        }
        Path root = StubServer.storeDir().toAbsolutePath().normalize();
        Path bucketDir = root.resolve(bucket).normalize();
        Path file = bucketDir.resolve(key).normalize();
        return bucketDir.getParent().equals(root) && file.startsWith(bucketDir) && !file.equals(bucketDir) ? file : null;
    }

    static String md5Hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String contentType(byte[] bytes) {
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    /**
     * The object's own bytes: a body the SDK signed chunk by chunk ("aws-chunked": hex size;chunk-signature=..
     * CRLF data CRLF, ending with a chunk of size 0) is taken apart; any other body is the object.
     */
    private static byte[] objectBytes(Request request) throws IOException {
        String sha = request.header("x-amz-content-sha256");
        String encoding = request.header("Content-Encoding");
        boolean chunked = (sha != null && sha.startsWith("STREAMING-"))
                || (encoding != null && encoding.contains("aws-chunked"));
        if (!chunked) {
            return request.body;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] body = request.body;
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOfCrlf(body, at);
            if (lineEnd < 0) {
                throw new IOException("aws-chunked body without chunk header");
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            at = lineEnd + 2;
            if (size == 0) {
                break;
            }
            // Chunk signatures are not checked here, unlike S3, which rejects a chunk whose
            // signature does not match.
            out.write(body, at, size);
            at += size + 2;
        }
        return out.toByteArray();
    }

    private static int indexOfCrlf(byte[] bytes, int from) {
        for (int i = from; i + 1 < bytes.length; i++) {
            if (bytes[i] == '\r' && bytes[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static Response error(int status, String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message></Error>";
        return new Response(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
