// Stand-in for the maker's config SDK NetworkException (not served by any registry).
package com.base.config.error;

public class NetworkException extends Exception {

    public NetworkException(String message) {
        super(message);
    }
}
