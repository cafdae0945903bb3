/*
 * Holds the string settings a caller passes to ValtaZaSDK.init. Builder collects them through
 * chained setters, and build or the public constructor copies them into final fields, so a built
 * config cannot change afterwards.
 */
package com.valtaza.analysis.stat;

public class SdkConfig {


    public final String channel;

    public final String appKey;


    public final String uploadUrl;

    public final String deviceUrl;

    public final String extra;

    /**
     * Reads the builder's fields once, so later setter calls on the same builder do not alter a
     * config that is already built.
     */
    public SdkConfig(Builder builder) {
        this.channel = builder.channel;
        this.appKey = builder.appKey;
        this.extra = builder.extra;
        this.uploadUrl = builder.uploadUrl;
        this.deviceUrl = builder.deviceUrl;
    }

    public static final class Builder {

        public String channel = null;
        public String appKey = null;
        public String extra = null;

        /**
         * Defaults to null, like the other fields; ValtaZaSDK.init stops without initializing when
         * a non-null config lacks either URL.
         */
        public String uploadUrl;

        public String deviceUrl;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }


        public SdkConfig build() {
            return new SdkConfig(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }
        public Builder setDeviceUrl(String deviceUrl){
            this.deviceUrl = deviceUrl;
            return this;
        }
    }
}
