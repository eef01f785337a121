// Stand-in for the maker's config callback (not served by any registry): one call per request, the
// value or the failure.
package com.base.config;

public interface ConfigCallback<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
