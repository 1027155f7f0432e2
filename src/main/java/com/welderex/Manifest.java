/*
 * Declares the C2D_MESSAGE permission name as a nested string constant.
 */
package com.welderex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welderex.permission.C2D_MESSAGE";
    }
}
