/*
 * Holds one sweet's position, type and visibility, all written together by set.
 */
package SolvaNex;

public class Sweet
{
    int x;
    int y;
    int type;
    boolean visible;
    
    final void set(int x, int y, int type, boolean visible)
    {
        this.x = x;
        this.y = y;
        this.type = type;
        this.visible = visible;
    }
    
}
