// Stand-in for the UI toolkit: the keyboard DefaultAppFactory hands out; the same keypad input as
// DefaultHandler.
package unnamed;

public class DefaultRenderer extends DefaultHandler {
}
