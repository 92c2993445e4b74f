/*
 * Holds one shared, mutable scale factor, 1.15 by default, which any code can read or reassign.
 */
package app.display;

public class DisplayScale {
    public static float scale = 1.15f;
}
