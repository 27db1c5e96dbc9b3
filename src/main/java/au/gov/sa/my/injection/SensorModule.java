/*
 * Looks up SENSOR_SERVICE from the given Context and casts it to SensorManager;
 * SensorManagerFactory calls this on each get().
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.hardware.SensorManager;

public class SensorModule {

    protected static SensorManager provideSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

}
