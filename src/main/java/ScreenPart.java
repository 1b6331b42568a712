/**
 * A loadable part of the screen model, by number: it requests its node, builds it once loaded and
 * releases it.
 */
public class ScreenPart {
    public int index;
    public Node node;

    public ScreenPart(int index) {
        this.index = index;
    }

    public void requestLoad() {
        // The node is kept so that act and releaseReferences can reach it later.
        node = Actions.loadNode(index);
    }

    public void act() {
        if (node != null) {
            Helper.load(node);
        }
    }

    public void releaseReferences() {
        if (node != null) {
            Helper.free(node);
            // Clearing it makes a second release skip the free instead of freeing the node twice.
            node = null;
        }
    }
}
