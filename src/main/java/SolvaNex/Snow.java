/*
 * Holds one snow particle's position, speed and type, all written together by set.
 */
package SolvaNex;

public class Snow
{
    
    float x;
    float y;
    float speed;
    int type;

    public void set(float x,float y, float z, float speed, int type)
    {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.type = type;
    }
}
