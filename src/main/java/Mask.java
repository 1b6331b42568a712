/**
 * An object placed on the map or held in the inventory: its type and variant, how many there are,
 * its size and where it stands.
 */
public class Mask {
    public byte type;
    public byte variant;
    public short amount;
    public int width;
    public int height;
    public short x;
    public short y;

    // A new mask of a type, as the level builder places them.
    public Mask(int type) {
        // The int is narrowed to a byte, so only its low eight bits are kept.
        this.type = (byte) type;
    }

    // A copy of another mask; the second argument is the count the copy starts with.
    public Mask(Mask source, int amount) {
        this.type = source.type;
        this.variant = source.variant;
        this.width = source.width;
        this.height = source.height;
        this.x = source.x;
        this.y = source.y;
        // The count is narrowed to a short, and source.amount is not copied.
        this.amount = (short) amount;
    }
}
