/*
 * Stand-in for the JSR-256 (Mobile Sensor API) device interface, which no
 * registry serves: only what SolvaNex uses. A connection to a sensor.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection
{
    /**
     * JSR-256's SensorConnection also declares getData and removeDataListener; this stub does not.
     */
    void setDataListener(DataListener listener, int bufferSize);
}
