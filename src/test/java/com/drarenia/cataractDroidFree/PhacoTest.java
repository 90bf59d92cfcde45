/*
 * Drives the phaco screen through its main-window button, the app events its page fires and its
 * parameters window. Each test checks both the app's globals and the text the runtime prints, and
 * each starts from a fresh launch, so listeners and printed text come only from that test.
 */
package com.drarenia.cataractDroidFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.mozilla.javascript.Scriptable;
import ti.modules.titanium.ui.ViewProxy;
import ti.modules.titanium.ui.WebViewProxy;

public class PhacoTest extends LaunchedApp {
  private static final Map<String, Object> PAGE_PARAMETERS = Map.of("rhexis", 35, "density", 1);

  @Test
  public void phacoButtonShowsTheScreenWithItsPageAndSound() {
    ViewProxy mainWindow = global("win");
    // Index 4 is the phaco.png button, the fifth child in the order the launch test prints.
    click(mainWindow.children.get(4));
    // The indents come from render: the window's View sits at two spaces and its WebView at four,
    // shown by its url because that is the first non-empty name render tries.
    assertTrue(printed(), printed().contains("Window shown:\n  View\n    WebView: phaco_view.html\n"));
    assertEquals(true, property(global("PhacoMainWindow"), "visible"));
    WebViewProxy view = global("viewPhaco");
    assertEquals(480, (int) number(view, "width"));
    assertEquals(320, (int) number(view, "height"));
    // The page's own script must fire startphaco through the app bridge, because these tests fire
    // it directly instead of loading the page.
    assertTrue(view.page.contains("Ti.App.fireEvent('startphaco'"));
    assertEquals("phaco.wav", text(global("sound"), "url"));
  }

  @Test
  public void theProbePlaysTheSoundWhileItWorks() {
    Scriptable sound = global("sound");
    fireApp("startphaco", Map.of());
    assertEquals(true, call(sound, "isPlaying"));
    fireApp("startphaco", Map.of());
    assertEquals(true, call(sound, "isPlaying"));
    // Splitting with limit -1 keeps trailing pieces, so the piece count less one counts the lines;
    // play prints one line per call, so the second start must not play again.
    assertEquals(1, printed().split("Sound playing: phaco.wav", -1).length - 1);
    fireApp("stopphaco", Map.of());
    assertEquals(false, call(sound, "isPlaying"));
  }

  @Test
  public void parametersFromThePageGoBackWithTheBonus() {
    // Listen before firing: the list only gathers events fired after the listener is added, and
    // fireEvent fills it synchronously.
    List<Scriptable> returned = listen("returnPhacoParams");
    fireApp("setPhacoParameters", PAGE_PARAMETERS);
    assertEquals(4, number(global("slRhexis"), "value"), 1e-9);
    assertEquals(1, number(global("slPhacoDensity"), "value"), 1e-9);
    // Four spaces means a slider with value 4 was printed inside a view of a window that was
    // shown.
    assertTrue(printed(), printed().contains("    Slider: 4\n"));

    slide(global("slRhexis"), 6);
    assertEquals("rhexis size =6", text(global("phacolabel1"), "text"));
    slide(global("slPhacoDensity"), 2);
    click(global("paramPhacoClose"));

    assertEquals(1, returned.size());
    Scriptable data = returned.get(0);
    // (8 - 6) * 200 for the rhexis, (2 - 1) * 200 for the density
    assertEquals(600, number(data, "bonus"), 1e-9);
    // The rhexis goes back in the page's units: 53 for slider value 6.
    assertEquals(53, number(data, "rhexis"), 1e-9);
    assertEquals(2, number(data, "density"), 1e-9);
    assertEquals(false, property(global("paramPhacoWin"), "visible"));
  }

  @Test
  public void okayWithNothingChangedSinceOpeningFiresNothing() {
    List<Scriptable> returned = listen("returnPhacoParams");
    fireApp("setPhacoParameters", PAGE_PARAMETERS);
    slide(global("slPhacoDensity"), 3);
    // Density moved to 3, so this first close counts as a change and fires.
    click(global("paramPhacoClose"));
    fireApp("setPhacoParameters", PAGE_PARAMETERS);
    click(global("paramPhacoClose"));
    // Only the first close fired; reopening and closing with nothing changed adds no event.
    assertEquals(1, returned.size());
    assertEquals(false, property(global("paramPhacoWin"), "visible"));
  }

  @Test
  public void savingPutsTheImageInTheGalleryAndHidesTheScreen() throws Exception {
    List<Scriptable> ended = listen("endPhaco");
    File gallery = ti.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    fireApp("savePhaco", Map.of());
    File[] saved = gallery.listFiles();
    assertEquals(1, saved.length);
    assertEquals(480, ImageIO.read(saved[0]).getWidth());
    assertTrue(printed(), printed().contains("Saved to the photo gallery: " + saved[0].getName()));
    assertEquals(1, ended.size());
    // The alert prints before Window hidden, so the screen is hidden, not closed, and only after
    // the alert.
    assertTrue(printed(), printed().contains("Alert: Your phaco image has been saved to your photo gallery\nWindow hidden\n"));
    assertFalse((Boolean) property(global("PhacoMainWindow"), "visible"));
  }
}
