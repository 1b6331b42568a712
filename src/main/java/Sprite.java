/**
 * An image loaded from its bytes.
 */
public class Sprite {
}
