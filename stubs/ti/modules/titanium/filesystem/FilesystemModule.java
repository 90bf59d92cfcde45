// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class FilesystemModule extends TiModule {
  public FilesystemModule(TiContext tiContext) {
    super(tiContext, "Filesystem");
  }
}
