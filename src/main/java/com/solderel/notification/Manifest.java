/*
 * Exposes the push-message permission name as a constant for Java code.
 */
package com.solderel.notification;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "com.calmeto.carcassonne.permission.C2D_MESSAGE";
    }
}
