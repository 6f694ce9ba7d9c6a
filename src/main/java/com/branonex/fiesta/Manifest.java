/*
 * Declares one constant holding the app's C2D_MESSAGE permission name.
 */
package com.branonex.fiesta;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.branonex.fiesta.permission.C2D_MESSAGE";
    }
}
