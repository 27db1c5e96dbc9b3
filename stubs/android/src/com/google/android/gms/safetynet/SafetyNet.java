// Stand-in for com.google.android.gms.safetynet.SafetyNet (Google Play services SafetyNet), which
// needs Google Play services on the device. Only getClient is provided.
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient(context);
    }
}
