// Stand-in for the maker's config SDK ServerException (not served by any registry).
package com.base.config.error;

public class ServerException extends Exception {

    public ServerException(String format, Object... args) {
        super(String.format(format, args));
    }

    public ServerException(Throwable cause) {
        super(cause);
    }
}
