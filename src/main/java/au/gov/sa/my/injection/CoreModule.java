/*
 * Provides a new SafetyNetAttestation for the given Context on every call.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.play.SafetyNetAttestation;

public class CoreModule
{
  protected SafetyNetAttestation provideContextHelper(Context context) { return new SafetyNetAttestation(context); }
}
