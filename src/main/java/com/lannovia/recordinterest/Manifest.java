package com.lannovia.recordinterest;

/**
 * Permission names as constants, each prefixed with this package name.
 */
public final class Manifest {

    /**
     * Manifest of all permissions.
     */
    public static final class permission {

        /** Allows your app to register for and receive push messages from Jpush. */
        public static final String JPUSH_MESSAGE = "com.lannovia.recordinterest.permission.JPUSH_MESSAGE";
    }
}
