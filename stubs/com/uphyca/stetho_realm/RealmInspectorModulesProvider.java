// Stand-in for com.uphyca:stetho_realm (not served by a registry): hands on to Stetho's own
// inspector modules; Realm files are not inspected.
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;
import com.facebook.stetho.Stetho;

import java.io.File;

public class RealmInspectorModulesProvider {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * The folder holds the Realm files, which Stetho's own modules cannot read.
         */
        public Builder withFolder(File folder) {
            return this;
        }

        public InspectorModulesProvider build() {
            return Stetho.defaultInspectorModulesProvider(context);
        }
    }
}
