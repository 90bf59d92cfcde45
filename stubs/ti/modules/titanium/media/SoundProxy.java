// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;

/** A sound of the app's resources; the speaker is a device, so playing only opens the file and prints a line. */
public class SoundProxy extends TiProxy {
  private boolean playing;

  public SoundProxy(TiContext tiContext, Object properties) {
    super(tiContext, "Sound", properties);
    method("play", args -> {
      String url = Context.toString(get("url", this));
      try (InputStream sound = tiContext.openResource(url)) {
        playing = true;
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      System.out.println("Sound playing: " + url);
      return null;
    });
    method("stop", args -> {
      playing = false;
      System.out.println("Sound stopped");
      return null;
    });
    method("isPlaying", args -> playing);
  }
}
