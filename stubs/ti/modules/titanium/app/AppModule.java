// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.app;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/** App-wide events: addEventListener and fireEvent, from scripts and, through their bridge, web pages. */
public class AppModule extends TiModule {
  public AppModule(TiContext tiContext) {
    super(tiContext, "App");
  }
}
