// Stand-in for play-services-base (plain: there are no Google Play services here). The client only records the
// APIs it was built with; it never connects.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleApiClient {

    private final Map<Api<?>, Object> apis;

    private GoogleApiClient(Map<Api<?>, Object> apis) {
        this.apis = apis;
    }

    public static final class Builder {

        private final Context context;
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addApi(Api<?> api) {
            apis.put(api, null);
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            apis.put(api, options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new LinkedHashMap<>(apis));
        }
    }
}
