/**
 * A loadable part of the screen model, by number: it requests its node, builds it once loaded and
 * releases it.
 */
public class Slot2 {
    public int index;
    public Node node;

    public Slot2(int index) {
        this.index = index;
    }

    public void execute2() {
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
            node = null;
        }
    }
}
