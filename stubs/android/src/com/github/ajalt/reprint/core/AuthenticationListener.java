// Stand-in for com.github.ajalt.reprint.core.AuthenticationListener (Reprint fingerprint library,
// published on JitPack only).
package com.github.ajalt.reprint.core;

public interface AuthenticationListener {
    void onSuccess(int moduleTag);

    void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage,
                   int moduleTag, int errorCode);
}
