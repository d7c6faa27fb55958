/*
 * Holds a ninja's position, facing direction, animation frame, timer and active flag.
 */
package SolvaNex;

public class Ninja
{
    int x;
    int y;
    int dir = 1;
    int frame = 0;
    int timer;
    boolean active = false;
    
    /**
     * Sets the position and zeroes the timer; dir and frame stay unchanged.
     */
    final void reset(int x, int y, int img, boolean active)
    {
        this.x = x;
        this.y = y;
        timer = 0;
        this.active =  false;
    }
}
