// Stands in for play-services-base's com.google.android.gms.common.api.GoogleApi (Play services host: plain).
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;

public abstract class GoogleApi {
    public static final class Settings {
        public final ApiExceptionMapper mapper;

        Settings(ApiExceptionMapper mapper) {
            this.mapper = mapper;
        }

        public static final class Builder {
            private ApiExceptionMapper mapper;

            public Builder setMapper(ApiExceptionMapper mapper) {
                this.mapper = mapper;
                return this;
            }

            public Settings build() {
                return new Settings(mapper == null ? new ApiExceptionMapper() : mapper);
            }
        }
    }
}
