/*
 * Checks PerPixelCollision.collision with small images built in memory, each opaque white inside
 * one block of columns and rows. touch places image a at (ax, ay) with its own width and a chosen
 * height, and image b at (bx, 0) at full size. The cases vary the horizontal offset and how much
 * of a its rectangle covers. They show that two images touch only where both have an opaque pixel
 * in the same place, as drawn, and that this holds for flipped copies and sprite-sheet cells too.
 */
package torlara;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.newdawn.slick.Image;
import org.newdawn.slick.ImageBuffer;
import org.newdawn.slick.SpriteSheet;
import org.newdawn.slick.geom.Rectangle;

/** The contact test behind hits, throws and pins. */
class PerPixelCollisionTest {

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /** A picture that is opaque in the given columns and rows and transparent elsewhere. */
    static Image picture(int width, int height, int fromX, int toX, int fromY, int toY) {
        ImageBuffer buffer = new ImageBuffer(width, height);
        // toX and toY are exclusive, so picture(6, 6, 0, 3, 0, 6) is opaque in columns 0 to 2.
        for (int x = fromX; x < toX; x++) {
            for (int y = fromY; y < toY; y++) {
                buffer.setRGBA(x, y, 255, 255, 255, 255);
            }
        }
        return buffer.getImage();
    }

    static boolean touch(Image a, int ax, int ay, int ah, Image b, int bx) {
        // The height ah lets a's rectangle cover only the top rows of its picture.
        return PerPixelCollision.collision(new Rectangle(ax, ay, a.getWidth(), ah),
                new Rectangle(bx, 0, b.getWidth(), b.getHeight()), a, b);
    }

    @Test
    void onlyOverlappingOpaquePixelsTouch() throws Exception {
        Game.run(() -> {
            Image leftHalf = picture(6, 6, 0, 3, 0, 6);
            Image full = picture(6, 6, 0, 6, 0, 6);
            // With full at x 2, column 2 is opaque in both; at x 3 the shared columns 3 to 5 are
            // transparent in leftHalf.
            assertTrue(touch(leftHalf, 0, 0, 6, full, 2));
            assertFalse(touch(leftHalf, 0, 0, 6, full, 3));
            // At x 6 the rectangles only meet at an edge and share no pixel; at x 5 they share
            // column 5.
            assertFalse(touch(full, 0, 0, 6, full, 6));
            assertTrue(touch(full, 0, 0, 6, full, 5));
            // a rectangle over the upper half sees only that half of its picture
            Image lowerHalf = picture(6, 6, 0, 6, 3, 6);
            // lowerHalf is opaque in rows 3 to 5, and a height of 3 covers rows 0 to 2 only.
            assertFalse(touch(lowerHalf, 0, 0, 3, full, 0));
            assertTrue(touch(lowerHalf, 0, 0, 6, full, 0));
        });
    }

    @Test
    void flippedCopiesAndSpriteSheetCellsAreReadWhereTheyAreDrawn() throws Exception {
        Game.run(() -> {
            Image full = picture(6, 6, 0, 6, 0, 6);
            // The flipped copy is opaque in columns 3 to 5: full at -4 shares only columns 0 and
            // 1, which are transparent, while full at 4 shares the opaque columns 4 and 5.
            Image flipped = picture(6, 6, 0, 3, 0, 6).getFlippedCopy(true, false);
            assertFalse(touch(flipped, 0, 0, 6, full, -4));
            assertTrue(touch(flipped, 0, 0, 6, full, 4));

            // A 12 by 6 sheet cut into two 6 by 6 cells: cell (0, 0) is all transparent and cell
            // (1, 0) all opaque, so each cell must be read from its own place in the sheet.
            SpriteSheet sheet = new SpriteSheet(picture(12, 6, 6, 12, 0, 6), 6, 6);
            assertFalse(touch(sheet.getSprite(0, 0), 0, 0, 6, full, 0));
            assertTrue(touch(sheet.getSprite(1, 0), 0, 0, 6, full, 0));
        });
    }
}
