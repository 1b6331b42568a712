/**
 * One level entry of a level table.
 */
public class Level {
}
