// Stand-in for play-services-base (plain): com.google.android.gms.common.api.Api, the name of a Play services API.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
