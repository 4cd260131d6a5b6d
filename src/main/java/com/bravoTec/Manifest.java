package com.bravoTec;

/**
 * Holds the C2D_MESSAGE permission name under the com.bravoTec package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.bravoTec.permission.C2D_MESSAGE" ;
    }
}
