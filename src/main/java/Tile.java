/**
 * The tile a marker stands for.
 */
public class Tile {
}
