// Part of the stand-in server (StubServer): the forecasts of the horoscope content server (ContentHandler), composed
// per sign and period from the pools in data/content-forecast.json by a seed made of the sign and the period, in the
// format of DailyHoroscope, DateRangeHoroscope, MonthHeader and YearHoroscope. The texts are English ("lang": "en").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

final class ContentForecast {

    private ContentForecast() {
    }

    static Response forecast(Request request) throws IOException {
        JsonObject data = StubServer.data("content-forecast.json");
        int sign = ContentHandler.number(request.param("sign"));
        if (sign < 1 || sign > 12) {
            return ContentHandler.error(400, "sign is 1 to 12");
        }
        JsonObject answer = new JsonObject();
        String kind = request.path.substring(request.path.lastIndexOf('/') + 1);
        String period;
        String label;
        try {
            switch (kind) {
                case "today": {
                    LocalDate day = LocalDate.parse(request.param("date"));
                    period = day.toString();
                    label = day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                    answer.addProperty("date", period);
                    kind = "day";
                    break;
                }
                case "week": {
                    LocalDate monday = LocalDate.parse(request.param("date")).with(DayOfWeek.MONDAY);
                    period = monday.toString();
                    label = monday.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + monday.getDayOfMonth();
                    answer.addProperty("start_date", period);
                    answer.addProperty("end_date", monday.plusDays(6).toString());
                    break;
                }
                case "month": {
                    YearMonth month = YearMonth.parse(request.param("month"));
                    period = month.toString();
                    label = month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
                    answer.addProperty("month", month.getMonthValue());
                    break;
                }
                default: {
                    int year = Integer.parseInt(request.param("year"));
                    period = label = String.valueOf(year);
                    answer.addProperty("year", year);
                    break;
                }
            }
        } catch (DateTimeParseException | NullPointerException | NumberFormatException e) {
            return ContentHandler.error(400, "date (yyyy-MM-dd), month (yyyy-MM) or year (yyyy) missing or malformed");
        }

        Random seed = new Random(Objects.hash(sign, kind, period));
        String opening = pick(data.getAsJsonObject("openings").getAsJsonArray(kind), seed)
                .replace("{sign}", signName(sign)).replace("{period}", label);
        JsonArray paragraphs = new JsonArray();
        paragraphs.add(paragraph(opening));
        for (JsonElement section : data.getAsJsonArray("sections")) {
            JsonObject pool = section.getAsJsonObject();
            paragraphs.add(paragraph(pool.get("name").getAsString() + ": " + pick(pool.getAsJsonArray("lines"), seed)));
        }
        JsonArray summary = new JsonArray();
        summary.add(paragraph(opening));

        answer.addProperty("sign", sign);
        answer.addProperty("lang", "en");
        answer.add("content", article(paragraphs));
        answer.add("summary", article(summary));
        if (kind.equals("day")) {
            JsonObject rating = card(2);
            for (String area : new String[]{"love", "health", "wealth", "family", "career", "marriage"}) {
                rating.addProperty(area, 1 + seed.nextInt(5));
            }
            JsonObject matches = card(3);
            for (String match : new String[]{"love", "friend", "career"}) {
                matches.addProperty(match, 1 + seed.nextInt(12));
            }
            JsonArray entries = new JsonArray();
            JsonArray subjects = ContentQuiz.subjects();
            JsonArray topics = subjects.get(seed.nextInt(subjects.size())).getAsJsonObject().getAsJsonArray("quiz_topics");
            JsonObject quiz = card(22);
            quiz.addProperty("count", topics.size());
            quiz.add("topics", topics);
            entries.add(quiz);
            entries.add(card(28));
            answer.add("rating", rating);
            answer.add("matches", matches);
            answer.add("entries", entries);
        }
        return Response.json(answer);
    }

    static String signName(int sign) throws IOException {
        return StubServer.data("content-forecast.json").getAsJsonArray("signs").get(sign - 1).getAsString();
    }

    private static String pick(JsonArray pool, Random seed) {
        return pool.get(seed.nextInt(pool.size())).getAsString();
    }

    private static JsonObject paragraph(String text) {
        JsonObject paragraph = new JsonObject();
        paragraph.addProperty("text", text);
        return paragraph;
    }

    /** A forecast text (ArticleContent) of category 1, the text card ForecastItemAdapter renders. */
    private static JsonObject article(JsonArray paragraphs) {
        JsonObject article = card(1);
        article.add("article", paragraphs);
        return article;
    }

    private static JsonObject card(int category) {
        JsonObject card = new JsonObject();
        card.addProperty("category", category);
        return card;
    }
}
