// Part of the stand-in server (StubServer): the maker's remote settings, version and A/B test servers.
package server;

final class ConfigHandler implements Handler {

    @Override
    public Response handle(Request request) {
        return null;
    }
}
