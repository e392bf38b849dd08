package com.priletor.areamanagement;

/**
 * Wrapper class for AndroidManifest.xml
 */
public final class Manifest {

    /**
     * AndroidManifest permission class.
     */
    public static final class permission {
        /**
         * Full permission name, prefixed with the package, so it matches the permission declared
         * in AndroidManifest.xml.
         */
        public static final String JPUSH_MESSAGE = "com.priletor.areamanagement.permission.JPUSH_MESSAGE";
    }

}
