/*
 * Holds one global, replaceable factory; getInstance returns it, setInstance swaps it, and
 * createHandler here returns a new DefaultHandler.
 */
package unnamed;

public class AppFactory
{
  private static AppFactory instance = new AppFactory();

  protected AppFactory()
  {
  }

  public static AppFactory getInstance()
  {
    return instance;
  }

  public static void setInstance(AppFactory factory)
  {
    instance = factory;
  }

  public Renderer createHandler()
  {
    return new DefaultHandler();
  }
}
