/**
 * One loaded segment of a grid's data.
 */
public class Segment {
    /**
     * This starts null, and it is the segment's only state.
     */
    public Node resource;
}
