/**
 * One element of a status table.
 */
public class Entry {
}
