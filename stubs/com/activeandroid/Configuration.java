/*
 * Stand-in for ActiveAndroid's Configuration (see ActiveAndroid): the context and the database name.
 */
package com.activeandroid;

import android.content.Context;

public class Configuration {
    private final Context context;
    private final String databaseName;

    private Configuration(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public static class Builder {
        private final Context context;
        private String databaseName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Configuration create() {
            // An unset name stays null in this stub; ActiveAndroid falls back to the name in the
            // manifest or to a default.
            return new Configuration(context, databaseName);
        }
    }
}
