/*
 * Measures elapsed time from a start mark and formats whole seconds as text. Call resetTime first
 * so elapsedSeconds has a start to measure from. elapsedSeconds stores the elapsed milliseconds,
 * which restartTime later uses to resume counting after a pause.
 */
package SolvaNex;

public class TimerPuzzle
{
    
    private long startTime;   //in milliseconds
    /**
     * Milliseconds from start to the last elapsedSeconds call; only that method updates it.
     */
    private long elapsed;
    
    public void resetTime()
    {
            startTime = System.currentTimeMillis();
    }
    
    public void restartTime()
    {
        // Moves the start back by the stored elapsed time, so counting resumes from the last
        // reading.
        startTime = System.currentTimeMillis() - elapsed;
    }

    public int elapsedSeconds()
    {
            elapsed = System.currentTimeMillis() - startTime;
            // Integer division truncates, so 2999 ms gives 2.
            return ((int)(elapsed/1000));
    }

    public static String toTime(int elapsedSecs)
    {
        int hours;
        int mins;
        int secs;

        StringBuffer result = new StringBuffer();
        // Example with 3725 seconds: hours is 1, 125 remains, mins is 2, secs is 5, giving
        // "1h02m05".
        if ((hours = (elapsedSecs / 3600)) > 0)
        {
                result.append(hours).append("h");
                elapsedSecs = elapsedSecs - hours * 3600;;
        }
        if ((mins = (elapsedSecs / 60)) > 0)
        {
                elapsedSecs = elapsedSecs - mins * 60;
        }
        secs = elapsedSecs;

        //add a zero before minutes and seconds under 10
        if (mins > 0)
        {
            if (mins < 10)
            {
                if (secs < 10)
                {
                    return result.append("0").append(mins).append("m").append("0").append(secs).toString();
                }
                else
                {
                    return result.append("0").append(mins).append("m").append(secs).toString();
                }
            }
            else
            {
                if (secs < 10)
                {
                    return result.append(mins).append("m").append("0").append(secs).toString();
                }
                else
                {
                    return result.append(mins).append("m").append(secs).toString();
                }
            }
        }
        else
        {
            // Under a minute still shows "00m", so 7 seconds becomes "00m07".
            if (secs < 10)
            {
                return result.append("0").append("0").append("m").append("0").append(secs).toString();
            }
            else
            {
                return result.append("0").append("0").append("m").append(secs).toString();
            }
        }



			
    }



}
