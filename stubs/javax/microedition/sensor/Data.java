/*
 * Stand-in for the JSR-256 (Mobile Sensor API) device interface, which no
 * registry serves: only what SolvaNex uses. One channel of sensor data.
 */
package javax.microedition.sensor;

public interface Data
{
    /**
     * JSR-256's Data also declares getIntValues and getTimestamp; this stub does not.
     */
    double[] getDoubleValues();
}
