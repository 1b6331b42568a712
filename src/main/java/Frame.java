/**
 * An option frame: index is where it is stored, its steps and style, enabled whether the option is on.
 */
public class Frame {
    /**
     * The constructor sets no field, so all start at 0, null and false.
     */
    public int index;
    public int[] steps;
    public int style;
    public boolean enabled;

    public Frame(int count) {
    }
}
