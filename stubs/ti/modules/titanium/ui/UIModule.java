// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.ui;

import android.content.pm.ActivityInfo;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;

/** The user interface, rendered as text. */
public class UIModule extends TiModule {
  public UIModule(TiContext tiContext) {
    super(tiContext, "UI");
    defineProperty("LANDSCAPE_LEFT", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, READONLY);
    defineProperty("LANDSCAPE_RIGHT", ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, READONLY);
    method("setBackgroundColor", args -> {
      put("backgroundColor", this, args[0]);
      return null;
    });
    method("createWindow", args -> new WindowProxy(tiContext, first(args)));
    method("createView", args -> new ViewProxy(tiContext, "View", first(args)));
    method("createLabel", args -> new TiProxy(tiContext, "Label", first(args)));
    method("createButton", args -> new TiProxy(tiContext, "Button", first(args)));
    method("createSlider", args -> new TiProxy(tiContext, "Slider", first(args)));
    method("createTextField", args -> new TiProxy(tiContext, "TextField", first(args)));
    method("createWebView", args -> new WebViewProxy(tiContext, first(args)));
  }
}
