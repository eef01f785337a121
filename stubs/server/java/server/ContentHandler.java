// Part of the stand-in server (StubServer): the horoscope content server (server.example: forecasts, compatibility, quiz, function config), the news server, the feedback server and the tarot feed.
package server;

final class ContentHandler implements Handler {

    @Override
    public Response handle(Request request) {
        return null;
    }
}
