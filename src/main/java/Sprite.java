/**
 * An image loaded from its bytes.
 */
public class Sprite {
    /** The image bytes the sprite shows (Helper.loadImage). */
    public byte[] image;
}
