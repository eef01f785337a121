/*
 * Immutable client settings object that can only be built through its nested Builder. Each Builder
 * setter stores one value and returns the same builder, so calls can be chained before build()
 * copies every field into the final instance. isTestServer and isUserId have no setter in Builder,
 * so they keep the values the Builder's fields start with (false and null).
 */
package com.cs.bd.subscribe.client;

/**
 * 与UI交互的对象
 */
public class ClientInfo {

    public final UtmSrcInfo utmSrcInfo;
    public final boolean isUpgrade;
    public final long installTimeStamp;
    public final boolean isTestServer;
    public final String isUserId;
    public final String gpBillingBase64PublicKey;

    /**
     * Private so instances come only from Builder.build(), which passes the builder itself and has
     * each field copied once into a final field.
     */
    private ClientInfo(Builder builder) {
        this.utmSrcInfo = builder.utmSrcInfo;
        this.isUpgrade = builder.isUpgrade;
        this.installTimeStamp = builder.installTimeStamp;
        this.isTestServer = builder.isTestServer;
        this.gpBillingBase64PublicKey = builder.gpBillingBase64PublicKey;
        this.isUserId = builder.isUserId;
    }

    @Override
    public String toString() {
        // utmSrcInfo is dereferenced directly, so this needs utmSrcInfo to have been set on the
        // builder.
        return "[ClientInf:"
                +"utmSrcInfo=("+ utmSrcInfo.toString()
                +") isUpgrade="+ isUpgrade
                +" installTimeStamp="+ installTimeStamp
                +" isTestServer="+ isTestServer
                +" gpBillingBse64PublicKey="+ gpBillingBase64PublicKey
                +" isUserId=" + isUserId
                +"]";
    }

    public static Builder builder(){
        return new Builder();
    }

    /**
     * Mutable collector for ClientInfo values; a value left unset keeps its Java default (null,
     * false or 0).
     */
    public static class Builder {
        private UtmSrcInfo utmSrcInfo;
        private boolean isUpgrade;
        private long installTimeStamp;
        private boolean isTestServer;
        private String gpBillingBase64PublicKey;
        private String isUserId;

        /**
         * Private so callers must go through ClientInfo.builder().
         */
        private Builder(){

        }

        public Builder setUtmSrcInfo(UtmSrcInfo utmSrcInfo){
            this.utmSrcInfo = utmSrcInfo;
            return this;
        }

        public Builder setUpgrade(boolean isUpgrade){
            this.isUpgrade = isUpgrade;
            return this;
        }

        public Builder setInstallTimeStamp(long time){
            this.installTimeStamp = time;
            return this;
        }

        public Builder setGpBillingBase64PublicKey(String publicKey) {
            this.gpBillingBase64PublicKey = publicKey;
            return this;
        }

        /**
         * Each call makes a new ClientInfo from the builder's current values, so one builder can
         * produce several instances.
         */
        public ClientInfo build(){
            return new ClientInfo(this);
        }
    }
}
