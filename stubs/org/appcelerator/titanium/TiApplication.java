// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import android.app.Application;
import java.util.ArrayList;

public class TiApplication extends Application {
  protected ITiAppInfo appInfo;
  protected TiStylesheet stylesheet;
  protected final ArrayList<TiModule> modules = new ArrayList<>();
  private final TiProperties systemProperties = new TiProperties();
  /** The package of the compiled scripts, taken from the app info when it is posted. */
  String scriptPackage;

  public TiProperties getSystemProperties() {
    return systemProperties;
  }

  protected void postAppInfo() {
    scriptPackage = appInfo.getId() + ".js.";
  }

  /** The stand-in has nothing left to set up once the application is created. */
  protected void postOnCreate() {
  }

  /** Creates the runtime modules, each of which puts itself on the Titanium object. */
  protected void bootModules(TiContext tiContext) {
  }
}
