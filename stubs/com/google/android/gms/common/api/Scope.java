// Stand-in for play-services-base (plain): com.google.android.gms.common.api.Scope, an OAuth scope.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    /**
     * Accepts empty URIs, which Play services rejects.
     */
    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && scopeUri.equals(((Scope) o).scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
