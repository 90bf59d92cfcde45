// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.ui;

import java.util.ArrayList;
import java.util.List;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;

/** A view that holds other views. */
public class ViewProxy extends TiProxy {
  public final List<TiProxy> children = new ArrayList<>();

  public ViewProxy(TiContext tiContext, String kind, Object properties) {
    super(tiContext, kind, properties);
    method("add", args -> {
      children.add((TiProxy) args[0]);
      return null;
    });
  }

  /** Prints the children, one line each: its kind and its text, title, value, image or url. */
  void render(String indent) {
    for (TiProxy child : children) {
      String line = indent + child.getClassName();
      for (String name : new String[] {"text", "title", "value", "image", "url"}) {
        String value = child.has(name, child) ? Context.toString(child.get(name, child)) : "";
        if (!value.isEmpty()) {
          line += ": " + value;
          break;
        }
      }
      System.out.println(line);
      if (child instanceof ViewProxy) {
        ((ViewProxy) child).render(indent + "  ");
      }
    }
  }
}
