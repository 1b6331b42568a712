/**
 * Image-like data a view is drawn with: its size (first, second) and a table of offsets.
 */
public class Resource {
    public int first;
    public int second;
    /**
     * This is null until it is assigned; initView gives a blank one of 28 entries.
     */
    public int[] offsets;
}
