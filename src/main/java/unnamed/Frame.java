package unnamed;

/**
 * One slot of the stack SceneRenderer walks the scene tree with: the node still to visit.
 */
public final class Frame {
    public short node;
}
