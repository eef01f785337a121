// Part of the stand-in server (StubServer): what one server does with a request.
package server;

public interface Handler {

    /** The answer, or null for a path this server doesn't have (404). */
    Response handle(Request request) throws Exception;
}
