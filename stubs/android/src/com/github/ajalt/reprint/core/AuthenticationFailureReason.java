// Stand-in for com.github.ajalt.reprint.core.AuthenticationFailureReason (Reprint fingerprint
// library, published on JitPack only).
package com.github.ajalt.reprint.core;

public enum AuthenticationFailureReason {
    NO_HARDWARE,
    HARDWARE_UNAVAILABLE,
    NO_FINGERPRINTS_REGISTERED,
    SENSOR_FAILED,
    LOCKED_OUT,
    TIMEOUT,
    AUTHENTICATION_FAILED,
    UNKNOWN
}
