// Part of the stand-in server (StubServer): the palm and face report server (api.base.example, the manifest's com.base.core.SERVER).
package server;

final class ReportHandler implements Handler {

    @Override
    public Response handle(Request request) {
        return null;
    }
}
