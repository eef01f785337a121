// Stand-in for play-services-auth (plain): GoogleSignInOptions, the scopes and fields a sign-in would ask for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoogleSignInOptions {

    /**
     * Only openid here; Play services' DEFAULT_SIGN_IN also requests profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new Builder().requestScopes(new Scope("openid")).build();

    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static final class Builder {

        private final Set<Scope> scopes = new LinkedHashSet<>();

        /**
         * Private here; Play services' no-argument Builder is public.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            for (Scope extra : scopes) {
                this.scopes.add(extra);
            }
            return this;
        }

        public Builder requestProfile() {
            return requestScopes(new Scope("profile"));
        }

        public Builder requestEmail() {
            return requestScopes(new Scope("email"));
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes));
        }
    }
}
