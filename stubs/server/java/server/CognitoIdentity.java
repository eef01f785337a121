// Part of the stand-in server (StubServer): Amazon Cognito identity (cognito-identity.<region>.amazonaws.com), a plain
// stand-in. It answers the AWS SDK's two calls (AWS JSON 1.1, told apart by the X-Amz-Target header): GetId gives a new
// identity id in the host's region, which the SDK keeps per pool on the device; GetCredentialsForIdentity gives
// temporary credentials for that id that expire an hour on. It checks no pool and no signature.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class CognitoIdentity implements Handler {

    private static final String JSON = "application/x-amz-json-1.1";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Response handle(Request request) {
        String target = request.header("X-Amz-Target");
        JsonObject body = request.body.length == 0 ? new JsonObject()
                : new Gson().fromJson(request.bodyText(), JsonObject.class);
        Map<String, Object> answer = new LinkedHashMap<>();
        if ("AWSCognitoIdentityService.GetId".equals(target)) {
            String region = request.host.substring("cognito-identity.".length(), request.host.indexOf(".amazonaws.com"));
            answer.put("IdentityId", region + ":" + UUID.randomUUID());
        } else if ("AWSCognitoIdentityService.GetCredentialsForIdentity".equals(target)) {
            if (!body.has("IdentityId")) {
                return error("InvalidParameterException", "IdentityId is missing");
            }
            Map<String, Object> credentials = new LinkedHashMap<>();
            credentials.put("AccessKeyId", "ASIA" + random("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567", 16));
            credentials.put("SecretKey", random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/", 40));
            credentials.put("SessionToken", random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 64));
            credentials.put("Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer.put("IdentityId", body.get("IdentityId").getAsString());
            answer.put("Credentials", credentials);
        } else {
            return error("UnknownOperationException", "no such operation: " + target);
        }
        return new Response(200, JSON, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static String random(String alphabet, int length) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++) {
            text.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return text.toString();
    }

    private static Response error(String type, String message) {
        Map<String, String> error = new LinkedHashMap<>();
        error.put("__type", type);
        error.put("message", message);
        return new Response(400, JSON, new Gson().toJson(error).getBytes(StandardCharsets.UTF_8));
    }
}
