// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.android;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AndroidModule extends TiModule {
  public AndroidModule(TiContext tiContext) {
    super(tiContext, "Android");
  }
}
