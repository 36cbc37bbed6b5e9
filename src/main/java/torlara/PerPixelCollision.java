package torlara;

import org.newdawn.slick.Image;
import org.newdawn.slick.geom.Rectangle;

/**
 * Pixel-exact contact test between two sprites, each drawn with its top-left corner at the
 * top-left corner of its rectangle.
 */
public class PerPixelCollision
{
    /**
     * True when the rectangles overlap and, at some point inside both, the pixel of i1 and the
     * pixel of i2 are both non-transparent. A rectangle may cover only part of its image, such as
     * the upper half used for punches.
     */
    public static boolean collision(Rectangle r1, Rectangle r2, Image i1, Image i2)
    {
        int left = (int)Math.max(r1.getX(), r2.getX());
        int top = (int)Math.max(r1.getY(), r2.getY());
        int right = (int)Math.min(r1.getX() + r1.getWidth(), r2.getX() + r2.getWidth());
        int bottom = (int)Math.min(r1.getY() + r1.getHeight(), r2.getY() + r2.getHeight());
        
        for(int y = top; y < bottom; y++)
        {
            for(int x = left; x < right; x++)
            {
                if(i1.getColor(x - (int)r1.getX(), y - (int)r1.getY()).a > 0
                        && i2.getColor(x - (int)r2.getX(), y - (int)r2.getY()).a > 0)
                    return true;
            }
        }
        return false;
    }
}
