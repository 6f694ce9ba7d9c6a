/*
 * Stand-in for Fabric (a crash reporting service, not served here): nothing is reported, and
 * neither the kits nor the Fabric built are kept.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        /** The context is not kept: nothing here needs it. */
        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        /** Nothing is logged either way. */
        public Builder debuggable(boolean debuggable) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
