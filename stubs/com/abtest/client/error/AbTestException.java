// Stand-in for the maker's A/B test client exception (not served by any registry).
package com.abtest.client.error;

public class AbTestException extends Exception {

    public AbTestException(String message) {
        super(message);
    }
}
