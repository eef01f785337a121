// Part of the stand-in server (StubServer): the compatibility answers of the horoscope content server (ContentHandler).
// The score of two signs comes from their elements and modalities by the rule in data/content-compatibility.json,
// the text from its pools; friendship as HoroscopeResponse, love as CompatibilityResult.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

final class ContentCompatibility {

    private static final List<String> ELEMENTS = List.of("Fire", "Earth", "Air", "Water");

    private ContentCompatibility() {
    }

    /** GET /api/v1/compatibility: {"match_result": [{"text", "percent"}], "overall": article}. */
    static Response friendship(Request request) throws IOException {
        Match match = match(request, "friendship");
        if (match == null) {
            return ContentHandler.error(400, "sign1 and sign2 are 1 to 12");
        }
        return Response.json(Map.of(
                "match_result", List.of(Map.of("text", "Friendship", "percent", match.score)),
                "overall", article(11, match.texts)));
    }

    /** GET /api/v1/compatibility/love: {"sign1", "sign2", "score", "content": article}. */
    static Response love(Request request) throws IOException {
        Match match = match(request, "love");
        if (match == null) {
            return ContentHandler.error(400, "sign1 and sign2 are 1 to 12");
        }
        return Response.json(Map.of("sign1", match.sign1, "sign2", match.sign2, "score", match.score,
                "content", article(12, match.texts)));
    }

    private static Match match(Request request, String kind) throws IOException {
        int sign1 = ContentHandler.number(request.param("sign1"));
        int sign2 = ContentHandler.number(request.param("sign2"));
        if (sign1 < 1 || sign1 > 12 || sign2 < 1 || sign2 > 12) {
            return null;
        }
        JsonObject data = StubServer.data("content-compatibility.json");
        JsonObject rule = data.getAsJsonObject(kind);
        String element1 = groupOf(data.getAsJsonObject("elements"), sign1);
        String element2 = groupOf(data.getAsJsonObject("elements"), sign2);
        if (ELEMENTS.indexOf(element1) > ELEMENTS.indexOf(element2)) {
            String first = element2;
            element2 = element1;
            element1 = first;
        }
        String pair = element1 + "-" + element2;
        boolean sameModality = groupOf(data.getAsJsonObject("modalities"), sign1)
                .equals(groupOf(data.getAsJsonObject("modalities"), sign2));
        int score = rule.getAsJsonObject("elements").get(pair).getAsInt()
                + rule.get(sameModality ? "same_modality" : "other_modality").getAsInt();

        JsonObject bands = data.getAsJsonObject("bands");
        String band = score >= bands.get("high").getAsInt() ? "high" : score >= bands.get("middle").getAsInt() ? "middle" : "low";
        JsonArray pool = rule.getAsJsonObject("texts").getAsJsonArray(band);
        String bandText = pool.get((sign1 + sign2) % pool.size()).getAsString();
        return new Match(sign1, sign2, score, List.of(bandText, data.getAsJsonObject("pairs").get(pair).getAsString()));
    }

    /** The name of the group (element or modality) that lists the sign. */
    private static String groupOf(JsonObject groups, int sign) {
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            for (JsonElement member : group.getValue().getAsJsonArray()) {
                if (member.getAsInt() == sign) {
                    return group.getKey();
                }
            }
        }
        throw new IllegalStateException("sign " + sign + " is in no group of content-compatibility.json");
    }

    /** An ArticleContent: its category and one paragraph a text. */
    private static Map<String, Object> article(int category, List<String> texts) {
        return Map.of("category", category, "article", texts.stream().map(text -> Map.of("text", text)).toList());
    }

    private record Match(int sign1, int sign2, int score, List<String> texts) {
    }
}
