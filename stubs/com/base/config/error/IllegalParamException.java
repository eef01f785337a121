// Stand-in for the maker's config SDK IllegalParamException (not served by any registry).
package com.base.config.error;

public class IllegalParamException extends Exception {

    public IllegalParamException(String message) {
        super(message);
    }
}
