// Stand-in for the maker's config SDK ConfigException (not served by any registry).
package com.base.config.error;

public class ConfigException extends Exception {

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
