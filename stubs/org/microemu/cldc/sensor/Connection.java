/*
 * Stand-in accelerometer for MicroEmulator, which has no JSR-256 sensors: it answers
 * Connector.open("sensor:..."). It reads readings from the standard input of the process,
 * one a line as three numbers "x y z", and hands each to the data listener as three Data,
 * the x, y and z channels with one value each. It makes up no reading: with no input,
 * nothing is delivered.
 */
package org.microemu.cldc.sensor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, SensorConnection, Runnable
{
    private DataListener listener;

    public javax.microedition.io.Connection open(String name)
    {
        return this;
    }

    public void setDataListener(DataListener listener, int bufferSize)
    {
        this.listener = listener;
        Thread reader = new Thread(this);
        reader.setDaemon(true);
        reader.start();
    }

    public void close()
    {
        listener = null;
    }

    public void run()
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try
        {
            String line;
            while ((line = in.readLine()) != null && listener != null)
            {
                String[] xyz = line.trim().split("\\s+");
                try
                {
                    listener.dataReceived(this, new Data[] {new Channel(xyz[0]), new Channel(xyz[1]),
                            new Channel(xyz[2])}, false);
                }
                catch (RuntimeException e)
                {
                    // not three numbers: no reading
                }
            }
        }
        catch (IOException e)
        {
        }
    }

    /** One channel of a reading, with one value. */
    private static class Channel implements Data
    {
        private final double[] values;

        Channel(String value)
        {
            values = new double[] {Double.parseDouble(value)};
        }

        public double[] getDoubleValues()
        {
            return values;
        }
    }
}
