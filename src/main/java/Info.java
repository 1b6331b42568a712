/**
 * What the player is doing: kind is the detail, type the action.
 */
public class Info {
    /**
     * Both fields are bytes, so values above 127 read back negative.
     */
    public byte kind;
    public byte type;
}
