/**
 * Static helpers of the scene: the intro steps, views and tables.
 */
public class Scene {
    // ---------- Node(int): children, clocks and intro steps ----------

    /**
     * Puts a view under its parent in the view tree that the renderer draws. Stand-in: the
     * renderer is not rebuilt, so no tree is kept and the nodes' own slots are left alone.
     */
    public static void addChild(Node child, Node parent) {
    }

    /**
     * Pushes step onto the intro's steps: refs[0] is the int[] stack, counters[0] its top (the
     * current step, -1 when empty). Helper.nextStep pops, so the last enabled runs first.
     */
    public static void enable(int step, Node intro) {
        // The top moves up before the write, so from empty (-1) the first step lands at index 0. A
        // full stack throws ArrayIndexOutOfBoundsException.
        intro.counters[0]++;
        ((int[]) intro.refs[0])[intro.counters[0]] = step;
    }

    // Opens the resource named path into asset (its name is copied there) and returns asset.
    public static Cell open(Cell path, Cell asset) {
        // The chars are cloned, so later changes to path's array do not reach asset.
        asset.chars = path.chars.clone();
        return asset;
    }

    // A camera view (46) starts marked for redraw (shortValues[7], as markDirty sets it).
    public static void prepare(Node view) {
        view.shortValues[7] = 1;
    }

    // Stat index of the table (27.refs[3], int[12][2]) gets value in its first entry.
    public static void setLevel(byte index, int value, Node table) {
        ((int[][]) table.refs[3])[index][0] = value;
    }
}
