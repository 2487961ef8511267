/*
 * Holds the C2D_MESSAGE permission name as a constant for this package's code.
 */
package com.rentatra.calling_bell;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.rentatra.calling_bell.permission.C2D_MESSAGE";
    }
}
