// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/** Analytics: the stand-in sends nothing. */
public class AnalyticsModule extends TiModule {
  public AnalyticsModule(TiContext tiContext) {
    super(tiContext, "Analytics");
  }
}
