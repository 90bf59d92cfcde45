// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.api;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class APIModule extends TiModule {
  public APIModule(TiContext tiContext) {
    super(tiContext, "API");
  }
}
