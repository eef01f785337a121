// Part of the stand-in server (StubServer): the maker's remote settings server (remote-settings.example
// /api/v4/configurations), and its version check (/api/v1/version) and A/B test server (/api/v1/abtest)
// on api.base.example. Each answer comes from data/config-settings.json: the app keys it knows, the
// config values by name, the newest version by package, the A/B module configurations by module id.
// Errors answer {"status", "error", "message"}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class ConfigHandler implements Handler {

    @Override
    public Response handle(Request request) throws IOException {
        boolean settingsHost = "remote-settings.example".equals(request.host);
        switch (request.path) {
            case "/api/v4/configurations":
                return settingsHost ? configurations(request, settings()) : null;
            case "/api/v1/version":
                return settingsHost ? null : version(request, settings());
            case "/api/v1/abtest":
                return settingsHost ? null : abtest(request, settings());
            default:
                return null;
        }
    }

    /** The values of the comma-separated config_names, by name; a name the settings lack is left out. */
    private static Response configurations(Request request, JsonObject settings) {
        String appKey = request.param("app_key");
        String names = request.param("config_names");
        if (isEmpty(appKey) || isEmpty(names) || isEmpty(request.param("device"))) {
            return error(400, "bad_request", "app_key, config_names and device are required");
        }
        if (!settings.getAsJsonArray("app_keys").contains(new JsonPrimitive(appKey))) {
            return error(403, "unknown_app_key", "no app has the key " + appKey);
        }
        JsonObject values = settings.getAsJsonObject("configurations");
        Map<String, String> answer = new LinkedHashMap<>();
        for (String name : names.split(",")) {
            if (values.has(name)) {
                answer.put(name, values.get(name).getAsString());
            }
        }
        return Response.json(answer);
    }

    /** Whether the package's newest version is above the request's version_number. */
    private static Response version(Request request, JsonObject settings) {
        int current;
        try {
            current = Integer.parseInt(request.param("version_number"));
        } catch (NumberFormatException e) {
            return error(400, "bad_request", "version_number must be a number");
        }
        String pkg = request.param("pkg_name");
        JsonObject newest = isEmpty(pkg) ? null : settings.getAsJsonObject("newest_versions").getAsJsonObject(pkg);
        if (newest == null) {
            return error(404, "unknown_package", "no versions of " + pkg);
        }
        int number = newest.get("version_number").getAsInt();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("have_new_version", number > current);
        answer.put("version_number", number);
        if (number > current) {
            answer.put("url", newest.get("url").getAsString());
            answer.put("update_log", newest.get("update_log").getAsString());
        }
        return Response.json(answer);
    }

    /** {"datas": {"infos_<id>": {"cfgs": [...]}}} for each module id asked that the settings have. */
    private static Response abtest(Request request, JsonObject settings) {
        String ids = request.param("module_ids");
        if (isEmpty(ids)) {
            return error(400, "bad_request", "module_ids is required");
        }
        JsonObject modules = settings.getAsJsonObject("abtest_modules");
        JsonObject datas = new JsonObject();
        for (String id : ids.split(",")) {
            JsonElement cfgs = modules.get(id.trim());
            if (cfgs != null) {
                JsonObject info = new JsonObject();
                info.add("cfgs", cfgs);
                datas.add("infos_" + id.trim(), info);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("datas", datas);
        return Response.json(answer);
    }

    private static JsonObject settings() throws IOException {
        return StubServer.data("config-settings.json");
    }

    private static Response error(int status, String error, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("error", error);
        body.put("message", message);
        return Response.json(status, body);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
