package com.parse;

/** Lets each test's Application initialise Parse anew (Parse keeps its state in statics). */
public final class ParseReset {
    public static void reset() {
        Parse.destroy();
    }
}
