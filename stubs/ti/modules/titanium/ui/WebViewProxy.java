// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.ui;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;

/** A web view of a page of the app's resources; the text renderer shows its url, and its image is blank. */
public class WebViewProxy extends TiProxy {
  public final String page;

  public WebViewProxy(TiContext tiContext, Object properties) {
    super(tiContext, "WebView", properties);
    try (InputStream in = tiContext.openResource(Context.toString(get("url", this)))) {
      page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    method("toImage", args -> Context.javaToJS(new BufferedImage(ScriptRuntime.toInt32(get("width", this)),
        ScriptRuntime.toInt32(get("height", this)), BufferedImage.TYPE_INT_RGB), tiContext.scope));
  }
}
