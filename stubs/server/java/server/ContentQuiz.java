// Part of the stand-in server (StubServer): the quiz of the horoscope content server (ContentHandler). Subjects, topics
// and questions come from data/content-quiz.json; the answer's result is worked out from the chosen options by the
// rule stated there. Formats: QuizSubjectBean, QuizQuestionBean, ArticleItem.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

final class ContentQuiz {

    private ContentQuiz() {
    }

    /** GET /api/v1/quiz/subjects: each subject with its topics (without their questions and results). */
    static JsonArray subjects() throws IOException {
        JsonArray subjects = new JsonArray();
        for (JsonElement element : quiz().getAsJsonArray("subjects")) {
            JsonObject subject = element.getAsJsonObject();
            JsonArray topics = new JsonArray();
            for (JsonElement topicElement : subject.getAsJsonArray("topics")) {
                JsonObject topic = topicElement.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("topic_id", topic.get("topic_id"));
                bean.add("subject_id", subject.get("subject_id"));
                bean.add("name", topic.get("name"));
                bean.addProperty("image", "https://server.example/images/topic-" + topic.get("topic_id").getAsInt() + ".png");
                bean.add("description", topic.get("description"));
                topics.add(bean);
            }
            JsonObject bean = new JsonObject();
            bean.add("subject_id", subject.get("subject_id"));
            bean.add("name", subject.get("name"));
            bean.add("quiz_topics", topics);
            subjects.add(bean);
        }
        return subjects;
    }

    /** GET /api/v1/quiz/questions?topic=: the topic's questions with their options (title, option_id, content). */
    static Response questions(Request request) throws IOException {
        JsonObject topic = topic(ContentHandler.number(request.param("topic")));
        if (topic == null) {
            return ContentHandler.error(404, "no such topic");
        }
        JsonArray questions = new JsonArray();
        for (JsonElement element : topic.getAsJsonArray("questions")) {
            JsonObject question = element.getAsJsonObject();
            JsonArray options = new JsonArray();
            for (JsonElement option : question.getAsJsonArray("options")) {
                JsonObject bean = new JsonObject();
                bean.add("option_id", option.getAsJsonObject().get("option_id"));
                bean.add("content", option.getAsJsonObject().get("content"));
                options.add(bean);
            }
            JsonObject bean = new JsonObject();
            bean.add("title", question.get("title"));
            bean.add("options", options);
            questions.add(bean);
        }
        return Response.json(questions);
    }

    /** GET /api/v1/quiz/answers?topic=&options=id,id: the result the chosen options point to most often. */
    static Response answer(Request request) throws IOException {
        JsonObject topic = topic(ContentHandler.number(request.param("topic")));
        if (topic == null) {
            return ContentHandler.error(404, "no such topic");
        }
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (String key : topic.getAsJsonObject("results").keySet()) {
            votes.put(key, 0);
        }
        String chosen = request.param("options");
        if (ContentHandler.isEmpty(chosen)) {
            return ContentHandler.error(400, "no option chosen");
        }
        for (String id : chosen.split(",")) {
            String result = resultOf(topic, ContentHandler.number(id));
            if (result == null) {
                return ContentHandler.error(400, "option " + id + " is not one of this topic's");
            }
            votes.merge(result, 1, Integer::sum);
        }
        String best = null;
        for (Map.Entry<String, Integer> vote : votes.entrySet()) {
            if (best == null || vote.getValue() > votes.get(best)) {
                best = vote.getKey();
            }
        }
        JsonObject result = topic.getAsJsonObject("results").getAsJsonObject(best);
        JsonObject item = new JsonObject();
        item.addProperty("image", "https://server.example/images/topic-" + topic.get("topic_id").getAsInt() + "-" + best + ".png");
        item.add("headline", result.get("headline"));
        item.add("content", result.get("content"));
        return Response.json(item);
    }

    private static String resultOf(JsonObject topic, int optionId) {
        for (JsonElement question : topic.getAsJsonArray("questions")) {
            for (JsonElement option : question.getAsJsonObject().getAsJsonArray("options")) {
                if (option.getAsJsonObject().get("option_id").getAsInt() == optionId) {
                    return option.getAsJsonObject().get("result").getAsString();
                }
            }
        }
        return null;
    }

    private static JsonObject topic(int topicId) throws IOException {
        for (JsonElement subject : quiz().getAsJsonArray("subjects")) {
            for (JsonElement topic : subject.getAsJsonObject().getAsJsonArray("topics")) {
                if (topic.getAsJsonObject().get("topic_id").getAsInt() == topicId) {
                    return topic.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject quiz() throws IOException {
        return StubServer.data("content-quiz.json");
    }
}
