// Part of the stand-in server (StubServer): the horoscope content server (server.example: forecasts, compatibility, quiz,
// function config), the news server (news.service.example), the feedback server (fb.feedback.example) and the tarot
// feed (api.tarot.com). Each answer is worked out from the request and data/content-*.json (the rules are stated in
// each file), in the format the app's beans parse. The `client` parameter is encrypted with an empty key and not read.
// Feedback is kept, one line a submission, in feedback.txt under StubServer.storeDir(). Images named in the answers
// (/images/<name>.png on these hosts) are drawn from their name.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ContentHandler implements Handler {

    static final Gson GSON = new Gson();

    @Override
    public Response handle(Request request) throws Exception {
        if (request.path.matches("/images/[a-z0-9-]+\\.png")) {
            return image(request.path.substring("/images/".length(), request.path.length() - 4));
        }
        switch (request.host) {
            case "server.example":
                return horoscope(request);
            case "news.service.example":
                return news(request);
            case "fb.feedback.example":
                return "/userfeedback/interface/clientfeedbackdes.jsp".equals(request.path) ? feedback(request) : null;
            case "api.tarot.com":
                return request.path.startsWith("/product/feeds-otd-tarot-card/") ? tarot(request) : null;
            default:
                return null;
        }
    }

    private static Response horoscope(Request request) throws IOException {
        switch (request.path) {
            case "/api/v1/forecast/today":
            case "/api/v1/forecast/week":
            case "/api/v1/forecast/month":
            case "/api/v1/forecast/year":
                return ContentForecast.forecast(request);
            case "/api/v1/compatibility":
                return ContentCompatibility.friendship(request);
            case "/api/v1/compatibility/love":
                return ContentCompatibility.love(request);
            case "/api/v1/quiz/subjects":
                return Response.json(ContentQuiz.subjects());
            case "/api/v1/quiz/questions":
                return ContentQuiz.questions(request);
            case "/api/v1/quiz/answers":
                return ContentQuiz.answer(request);
            case "/api/v1/config/function_config":
                return functionConfig(request);
            default:
                return null;
        }
    }

    // ---- function config ----

    /** The switches (ConfigSwitches), with the language row on for the languages the app offers. */
    private static Response functionConfig(Request request) throws IOException {
        JsonObject config = StubServer.data("content-function-config.json");
        JsonObject switches = config.getAsJsonObject("switches");
        boolean offered = config.getAsJsonArray("languages").contains(GSON.toJsonTree(String.valueOf(request.param("lang"))));
        switches.addProperty("langChange", offered ? "1" : "0");
        return Response.json(switches);
    }

    // ---- feedback ----

    /** Keeps the submission as one line (its fields as JSON) and answers success. */
    private static Response feedback(Request request) throws IOException {
        if (!"POST".equals(request.method) || isEmpty(request.param("pid"))) {
            return error(400, "a feedback is posted with its pid");
        }
        Map<String, Object> line = new LinkedHashMap<>(request.params);
        line.put("received", System.currentTimeMillis());
        Files.createDirectories(StubServer.storeDir());
        Files.writeString(StubServer.storeDir().resolve("feedback.txt"), GSON.toJson(line) + "\n", StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return Response.json(Map.of("success", true));
    }

    // ---- news ----

    private static Response news(Request request) throws IOException {
        JsonObject news = StubServer.data("content-news.json");
        int sign = number(request.param("sign_id"));
        if (request.path.equals("/api/v1/rss/topics/horo")) {
            JsonArray general = news.getAsJsonArray("topics");
            JsonArray topics = new JsonArray();
            topics.add(general.get(0));
            if (sign >= 1 && sign <= 12) {
                JsonObject signTopic = new JsonObject();
                signTopic.addProperty("id", 100 + sign);
                signTopic.addProperty("name", ContentForecast.signName(sign));
                topics.add(signTopic);
            }
            for (int i = 1; i < general.size(); i++) {
                topics.add(general.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("topics", topics);
            return Response.json(answer);
        }
        if (request.path.equals("/api/v1/rss/news/by_topic/horo")) {
            int topic = number(request.param("topic_id"));
            int size = request.param("size") == null ? 10 : number(request.param("size"));
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement element : news.getAsJsonArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (inTopic(article, topic, sign)) {
                    items.add(articleItem(article));
                }
            }
            items.sort((a, b) -> Long.compare(b.get("publish_time").getAsLong(), a.get("publish_time").getAsLong()));
            return Response.json(Map.of("items", items.subList(0, Math.max(0, Math.min(size, items.size())))));
        }
        if (request.path.startsWith("/news/")) {
            for (JsonElement element : news.getAsJsonArray("articles")) {
                JsonObject article = element.getAsJsonObject();
                if (request.path.equals("/news/" + article.get("news_id").getAsString())) {
                    return articlePage(article);
                }
            }
        }
        return null;
    }

    /** For you (1) and the sign topics (100 + sign) hold the sign's own articles; other topics those that list them. */
    private static boolean inTopic(JsonObject article, int topic, int sign) {
        JsonArray signs = article.getAsJsonArray("signs");
        if (topic == 1 || topic > 100 && topic <= 112) {
            int forSign = topic == 1 ? sign : topic - 100;
            return signs.size() == 0 || signs.contains(GSON.toJsonTree(forSign));
        }
        return article.getAsJsonArray("topics").contains(GSON.toJsonTree(topic));
    }

    /** One article as Articles.ArticleBean reads it. */
    private static JsonObject articleItem(JsonObject article) {
        String id = article.get("news_id").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("news_id", id);
        item.addProperty("source_id", 1);
        item.addProperty("source", "Stand-in News");
        for (String field : new String[]{"title", "description", "author", "publish_time"}) {
            item.add(field, article.get(field));
        }
        item.addProperty("image", "http://news.service.example/images/" + id + ".png");
        item.addProperty("url", "http://news.service.example/news/" + id);
        return item;
    }

    private static Response articlePage(JsonObject article) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(article.get("title").getAsString())
                + "</title></head><body><h1>" + escape(article.get("title").getAsString()) + "</h1><p><i>"
                + escape(article.get("author").getAsString()) + "</i></p><p>" + escape(article.get("body").getAsString())
                + "</p></body></html>";
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- tarot ----

    /** The card of the day (AttributedContent): the digits of the date and the birth date pick it. */
    private static Response tarot(Request request) throws IOException {
        String date = request.path.substring("/product/feeds-otd-tarot-card/".length());
        String birthDate = request.param("birth_date");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || birthDate == null || !birthDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error(400, "date and birth_date are yyyy-MM-dd");
        }
        JsonObject tarot = StubServer.data("content-tarot.json");
        int digits = 0;
        for (char c : (date + birthDate).toCharArray()) {
            digits += Character.isDigit(c) ? c - '0' : 0;
        }
        JsonArray cards = tarot.getAsJsonArray("cards");
        JsonObject card = cards.get(digits % cards.size()).getAsJsonObject();
        String name = card.get("name").getAsString();

        JsonObject images = new JsonObject();
        images.addProperty("full", "https://api.tarot.com/images/" + name.toLowerCase().replace(' ', '-') + ".png");
        JsonObject cardInfo = new JsonObject();
        cardInfo.addProperty("name", name);
        cardInfo.add("images", images);
        JsonObject content = new JsonObject();
        content.add("content", card.get("text"));
        content.add("card", cardInfo);
        JsonObject links = new JsonObject();
        links.add("upsell", tarot.get("upsell"));
        links.add("monthly", tarot.get("monthly"));
        JsonObject attributions = new JsonObject();
        attributions.add("copyright", tarot.get("copyright"));
        attributions.add("links", links);
        JsonObject answer = new JsonObject();
        answer.add("content", content);
        answer.add("attributions", attributions);
        return Response.json(answer);
    }

    // ---- images ----

    /** A card-shaped picture whose colours come from the name, so each name has its own. */
    private static Response image(String name) throws IOException {
        int hash = name.hashCode();
        BufferedImage image = new BufferedImage(240, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.5f, 0.5f));
        g.fillRect(0, 0, 240, 360);
        g.setColor(Color.getHSBColor(((hash >> 8) & 0xff) / 255f, 0.3f, 0.95f));
        g.fillOval(40, 100, 160, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }

    // ---- shared ----

    /** The number in the text, or -1 when there is none. */
    static int number(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static Response error(int status, String message) {
        return Response.json(status, Map.of("error", message));
    }
}
