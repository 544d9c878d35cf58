// Stand-in for the Places SDK's Place (com.google.android.libraries.places:places), which is not
// served on Maven Central. Only what the app needs: a place with an id and a name, made through
// Place.builder() as in the SDK.
package com.google.android.libraries.places.api.model;

public final class Place {
    private final String id;
    private final String name;

    private Place(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private String id;
        private String name;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Place build() {
            return new Place(this);
        }
    }
}
