// Stand-in for the UI toolkit: what AppFactory.createHandler makes, the virtual keyboard.
package unnamed;

public interface Renderer {
}
