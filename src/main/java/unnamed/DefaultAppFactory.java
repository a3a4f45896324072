/*
 * A factory whose createHandler returns a new DefaultRenderer instead of a DefaultHandler.
 */
package unnamed;

public final class DefaultAppFactory extends AppFactory
{
  public final Renderer createHandler()
  {
    return new DefaultRenderer();
  }
}
