/**
 * One unit type of an inventory, by number.
 */
public class Unit {
    public int type;

    public Unit(int type) {
        // The type is stored as given; no range is checked.
        this.type = type;
    }
}
