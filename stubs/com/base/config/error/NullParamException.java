// Stand-in for the maker's config SDK NullParamException (not served by any registry).
package com.base.config.error;

public class NullParamException extends Exception {

    public NullParamException(String message) {
        super(message);
    }
}
