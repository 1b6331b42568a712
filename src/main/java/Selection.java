/**
 * A selected cell; a column or row of -1 means nothing is selected.
 */
public class Selection {
    /**
     * Both start at -1, so a new selection selects nothing.
     */
    public int column = -1;
    public int row = -1;
}
