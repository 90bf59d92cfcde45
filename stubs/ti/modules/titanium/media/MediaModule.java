// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package ti.modules.titanium.media;

import android.os.Environment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Wrapper;

/** Sounds, and the photo gallery: a device, here a pictures folder of the app's storage. */
public class MediaModule extends TiModule {
  public MediaModule(TiContext tiContext) {
    super(tiContext, "Media");
    method("createSound", args -> new SoundProxy(tiContext, first(args)));
    method("saveToPhotoGallery", args -> {
      File pictures = tiContext.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
      try {
        pictures.mkdirs();
        File file = File.createTempFile("IMG_", ".png", pictures);
        ImageIO.write((BufferedImage) ((Wrapper) args[0]).unwrap(), "png", file);
        System.out.println("Saved to the photo gallery: " + file.getName());
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      return null;
    });
  }
}
