// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.ui;

import org.appcelerator.titanium.TiContext;

/** A window: opening or showing it prints its contents. */
public class WindowProxy extends ViewProxy {
  public WindowProxy(TiContext tiContext, Object properties) {
    super(tiContext, "Window", properties);
    method("open", args -> show("opened"));
    method("show", args -> show("shown"));
    method("hide", args -> hide("hidden"));
    method("close", args -> hide("closed"));
  }

  private Object show(String how) {
    put("visible", this, true);
    System.out.println("Window " + how + ":");
    render("  ");
    return null;
  }

  private Object hide(String how) {
    put("visible", this, false);
    System.out.println("Window " + how);
    return null;
  }
}
