// Stand-in for the maker's com.base.common HTTP method (not served by any registry).
package com.base.common;

public enum HttpMethod {
    GET, POST
}
