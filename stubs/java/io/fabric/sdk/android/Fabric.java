/*
 * Stand-in for Fabric (a crash reporting service, not served here): nothing is reported; Fabric
 * only keeps the kits it was built with.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Fabric fabric) {
        singleton = fabric;
        return fabric;
    }

    public static class Builder {

        private final List<Kit> kits = new ArrayList<>();

        /** The context is not kept: nothing here needs it. */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        /** Nothing is logged either way. */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric(new ArrayList<>(kits));
        }
    }
}
