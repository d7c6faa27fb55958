/*
 * Stand-in for the JSR-256 (Mobile Sensor API) device interface, which no
 * registry serves: only what SolvaNex uses. Receives the data of a sensor.
 */
package javax.microedition.sensor;

public interface DataListener
{
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
