/**
 * A text as the nodes hold it: labels, names and titles. The second constructor argument is the
 * text style the callers pass (always 4 here); it does not change the characters.
 */
public class Cell {
    public char[] chars;

    public Cell(int style) {
        chars = new char[0];
    }

    // A copy of another text; a null text gives an empty one.
    public Cell(Cell text, int style) {
        // The characters are cloned, so later edits to either text leave the other unchanged.
        chars = text == null ? new char[0] : text.chars.clone();
    }

    // The decimal digits of a number, as the save slot names "1a" and "2a" start.
    public Cell(int number, int style) {
        // A negative number keeps its sign: -12 gives '-', '1', '2'.
        chars = Integer.toString(number).toCharArray();
    }
}
