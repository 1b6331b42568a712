/**
 * A board constraint or slot: something placed on a board (149) or in a slot group (30) that
 * holds for a while and then ends. A board constraint (149 refs[12..15]) lives LIFETIME_MS; a
 * slot placed on a cell (20 refs[11], with the cell's mask) lives until a command or key ends it.
 * Once ended it reports the finish on the next frame and then takes nothing more.
 */
public class Constraint {
    /** How long a board constraint holds, in ms. */
    static final int LIFETIME_MS = 3000;

    public Node owner;
    public byte kind;
    public Mask mask;
    public int effect;
    /** Time left in ms; -1 for a slot that has no time limit. */
    int remaining;
    /** 0 live, 1 ended (the finish not reported yet), 2 over. */
    int state;
    /** The key whose press this took, so that it also takes the release; 0 for none. */
    int heldKey;
    /** Set on every change, cleared when isDirty reports it. */
    boolean changed = true;

    public Constraint(Node owner, int kind) {
        this.owner = owner;
        this.kind = (byte) kind;
        this.remaining = LIFETIME_MS;
    }

    public Constraint(Node owner, byte kind, Mask mask, int effect) {
        this.owner = owner;
        this.kind = kind;
        this.mask = mask;
        this.effect = effect;
        this.remaining = -1;
    }

    /**
     * Runs one frame: true on the frame it finishes (its time ran out, or a key or command ended
     * it), which holds the owner's frame; false otherwise and once it is over.
     */
    public boolean hitTest(int elapsedMs, int frameMs) {
        // Only a live constraint with time left counts down; a slot's -1 never does, so only a key
        // or command ends it.
        if (state == 0 && remaining > 0) {
            remaining -= frameMs;
            changed = true;
            // A frame longer than the time left still ends it: 100 ms left and a 120 ms frame
            // leave -20, state 1.
            if (remaining <= 0) {
                state = 1;
            }
        }
        // State 1 is reported exactly once and then becomes 2, so the owner's frame is held a
        // single time.
        if (state == 1) {
            state = 2;
            return true;
        }
        return false;
    }

    // Command codes: a live constraint takes -45 (confirm) and -56 (close), and ends.
    public boolean handleKey(int code) {
        // Once ended, it ignores every further code.
        if (state != 0 || code != -45 && code != -56) {
            return false;
        }
        end();
        return true;
    }

    // Game keys: a live constraint takes 6 (back), and ends; it also takes that key's release.
    public boolean onKey(int key) {
        if (state != 0 || key != 6) {
            return false;
        }
        heldKey = key;
        end();
        return true;
    }

    public boolean onSecondaryKey(int key) {
        // Key 0 means no press was taken, so it never matches; clearing heldKey means a second
        // release is not taken.
        if (key == 0 || key != heldKey) {
            return false;
        }
        heldKey = 0;
        return true;
    }

    // Whether it changed since the last ask.
    public boolean isDirty() {
        boolean dirty = changed;
        changed = false;
        return dirty;
    }

    // Lets go of its owner and mask; it is over.
    public void releaseChildren() {
        owner = null;
        mask = null;
        // State 2 skips the finish report, so hitTest returns false from now on.
        state = 2;
    }

    private void end() {
        state = 1;
        changed = true;
    }
}
