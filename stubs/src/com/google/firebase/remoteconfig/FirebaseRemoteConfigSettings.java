// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (not served): the settings
// the app gives FirebaseRemoteConfig.setConfigSettingsAsync.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    /** Every fetch reads the settings file anew, so the interval has nothing to govern here. */
    public static class Builder {

        public Builder() {
        }

        /**
         * Negative durations pass here; Firebase rejects them with IllegalArgumentException.
         */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
