// Part of the stand-in server (StubServer): Amazon S3 storage and Cognito identity, and the image CDN that serves the stored objects.
package server;

final class StorageHandler implements Handler {

    @Override
    public Response handle(Request request) {
        return null;
    }
}
