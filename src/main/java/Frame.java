/**
 * An option frame: index is where it is stored, enabled whether the option is on.
 */
public class Frame {
    public int index;
    public boolean enabled;

    public Frame(int count) {
    }
}
