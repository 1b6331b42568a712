/**
 * One element of a tile set table.
 */
public class Slot {
}
