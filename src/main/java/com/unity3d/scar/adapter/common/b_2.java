/*
 * Error type for the "GMA" domain. Its two static factories build the not-loaded and
 * missing-query-metadata errors from a placement info, formatting the placement's a field into the
 * message.
 */
package com.unity3d.scar.adapter.common;

public final class b_2 extends k_2 {

    public b_2(c_2 errorCode, String detailedMessage, Object... errorArgs) {
        super(errorCode, detailedMessage, errorArgs);
    }

    public b_2(Object... errorArgs) {
        // With no code given, the error code is SCAR_NOT_PRESENT and there is no message.
        super(c_2.SCAR_NOT_PRESENT, null, errorArgs);
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    public static b_2 a(gf.c_2 placementInfo) {
        String message = String.format("Cannot show ad that is not loaded for placement %s", placementInfo.a);
        // The error arguments are, in order, the placement's a, its b, and the same formatted
        // message.
        return new b_2(c_2.AD_NOT_LOADED_ERROR, message, placementInfo.a, placementInfo.b, message);

    }

    public static b_2 b(gf.c_2 placementInfo) {
        String message = String.format("Missing queryInfoMetadata for ad %s", placementInfo.a);
        return new b_2(c_2.QUERY_NOT_FOUND_ERROR, message, placementInfo.a, placementInfo.b, message);
    }
}
