/**
 * The pair of nodes that receive the screen's navigation events.
 */
public class Panel {
    /**
     * Both start null, and the constructor assigns neither.
     */
    public Node first;
    public Node second;

    public Panel(int count) {
    }
}
