/*
 * Base for stages that hold two Drawable links; subclasses supply isActive and process, while
 * setLinks stores the pair and makes any Box among them revalidate.
 */
package unnamed;

public abstract class AbstractNode implements Stage {
    private Drawable first;
    private Drawable second;

    public final void setLinks(Drawable first, Drawable second) {
        this.first = first;
        this.second = second;
        // Both fields are assigned before either Box revalidates; the instanceof test already
        // excludes null.
        if (first != null && first instanceof Box) {
            ((Box) first).revalidate();
        }
        if (second != null && second instanceof Box) {
            ((Box) second).revalidate();
        }
    }

    public void onStart() {
    }

    public final Drawable getSecond() {
        return this.second;
    }

    public final Drawable getFirst() {
        return this.first;
    }

    public void clearLinks() {
        this.first = null;
        this.second = null;
    }

    /**
     * Ignores the flag and returns the same node, so calls can be chained.
     */
    public AbstractNode withFlag(boolean flag) {
        return this;
    }

    public abstract boolean isActive();

    public abstract void process(PaintContext context);
}
