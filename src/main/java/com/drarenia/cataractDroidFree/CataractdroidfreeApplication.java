/*
 * Entry point of the Titanium application. On creation it installs the app-info object and then
 * the stylesheet, each followed by the matching base-class hook. bootModules registers a fixed
 * list of Titanium API modules.
 */
package com.drarenia.cataractDroidFree;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

public final class CataractdroidfreeApplication extends TiApplication {

  public void onCreate() {
    super.onCreate();

    appInfo = new CataractdroidfreeAppInfo(this);
    postAppInfo();

    stylesheet = new ApplicationStylesheet();
    postOnCreate();
  }

  /**
   * Only the modules added here are registered. All nine are built with the same context that is
   * passed in.
   */
  protected void bootModules(TiContext tiContext) {
    modules.add(new ti.modules.titanium.locale.LocaleModule(tiContext));
    modules.add(new ti.modules.titanium.media.MediaModule(tiContext));
    modules.add(new ti.modules.titanium.app.AppModule(tiContext));
    modules.add(new ti.modules.titanium.analytics.AnalyticsModule(tiContext));
    modules.add(new ti.modules.titanium.json.JSONModule(tiContext));
    modules.add(new ti.modules.titanium.api.APIModule(tiContext));
    modules.add(new ti.modules.titanium.ui.UIModule(tiContext));
    modules.add(new ti.modules.titanium.filesystem.FilesystemModule(tiContext));
    modules.add(new ti.modules.titanium.android.AndroidModule(tiContext));
  }
}
