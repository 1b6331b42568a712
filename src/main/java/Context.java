/**
 * What a view is attached to when it is built over a link.
 */
public class Context {
}
