/*
 * Drives the capsulorhexis screen as the phaco tests do, but with six page parameters and a
 * direction button. One test isolates each bonus rule by changing a single control from a baseline
 * that sits at every threshold.
 */
package com.drarenia.cataractDroidFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.mozilla.javascript.Scriptable;
import ti.modules.titanium.ui.ViewProxy;
import ti.modules.titanium.ui.WebViewProxy;

public class RhexisTest extends LaunchedApp {
  /**
   * Values the page would send; fireEvent copies each entry onto a new event object.
   */
  private static final Map<String, Object> PAGE_PARAMETERS = Map.of("pupil", 90, "tension", 8,
      "resistance", 0.02, "steepness", 0.0006, "density", 1, "direction", "anticlockwise");

  @Test
  public void capsulorhexisButtonShowsTheScreenWithItsPage() {
    ViewProxy mainWindow = global("win");
    // Index 2 is the unlabelled button after the Capsulorhexis label.
    click(mainWindow.children.get(2));
    assertTrue(printed(), printed().contains("Window shown:\n  View\n    WebView: rhexis_view.html\n"));
    assertEquals(true, property(global("RhexisMainWindow"), "visible"));
    WebViewProxy view = global("viewRhexis");
    assertEquals(480, (int) number(view, "width"));
    assertEquals(320, (int) number(view, "height"));
    assertTrue(view.page.contains("Ti.App.fireEvent('setParameters'"));
  }

  @Test
  public void parametersFromThePageGoBackWithTheBonus() {
    List<Scriptable> returned = listen("returnParams");
    fireApp("setParameters", PAGE_PARAMETERS);
    assertEquals(6, number(global("slPupil"), "value"), 1e-9);
    assertEquals(8, number(global("slTension"), "value"), 1e-9);
    assertEquals(20, number(global("slResistance"), "value"), 1e-9);
    assertEquals(60, number(global("slSteepness"), "value"), 1e-9);
    assertEquals(1, number(global("slDensity"), "value"), 1e-9);
    // Six with four spaces is the pupil slider, printed inside a view when the parameters window
    // was shown.
    assertTrue(printed(), printed().contains("    Slider: 6\n"));

    slide(global("slPupil"), 5);
    assertEquals("pupil size =5", text(global("label1"), "text"));
    // Three clicks in all: anticlockwise to clockwise, back, then clockwise again, so clockwise is
    // the direction returned.
    click(global("btnDirection"));
    assertEquals("clockwise", text(global("btnDirection"), "title"));
    click(global("btnDirection"));
    click(global("btnDirection"));
    click(global("paramCloseButton"));

    assertEquals(1, returned.size());
    Scriptable data = returned.get(0);
    // The pupil goes back in the page's units: 75 for slider value 5.
    assertEquals(75, number(data, "pupil"), 1e-9);
    assertEquals(8, number(data, "tension"), 1e-9);
    assertEquals(0.02, number(data, "resistance"), 1e-12);
    assertEquals(0.0006, number(data, "steepness"), 1e-12);
    assertEquals(1, number(data, "density"), 1e-9);
    assertEquals("clockwise", text(data, "direction"));
    // (8 - 5) * 200 for the pupil, 100 for resistance 20, 200 for steepness 60
    assertEquals(900, number(data, "bonus"), 1e-9);
    // Closing the parameters window hides it after sending the values.
    assertEquals(false, property(global("parameterWindow"), "visible"));
  }

  @Test
  public void eachBonusRuleCountsOnlyPastItsThreshold() {
    // pupil 120 gives the pupil slider 8 (no pupil bonus); tension 8, resistance 15 and steepness 50 sit at their thresholds
    assertEquals(0, bonusAfter(() -> click(global("btnDirection"))), 1e-9);
    assertEquals(100, bonusAfter(() -> slide(global("slTension"), 9)), 1e-9);
    assertEquals(100, bonusAfter(() -> slide(global("slResistance"), 16)), 1e-9);
    assertEquals(200, bonusAfter(() -> slide(global("slSteepness"), 51)), 1e-9);
    assertEquals(400, bonusAfter(() -> slide(global("slSteepness"), 81)), 1e-9);
    assertEquals(400, bonusAfter(() -> slide(global("slDensity"), 3)), 1e-9);
  }

  /**
   * Re-sends the baseline, applies one change and closes. Each call adds another listener, but its
   * new list holds only events fired after it, so get(0) is this close's event, and an empty list
   * fails the test there.
   */
  private double bonusAfter(Runnable change) {
    List<Scriptable> returned = listen("returnParams");
    fireApp("setParameters", Map.of("pupil", 120, "tension", 8, "resistance", 0.015, "steepness", 0.0005,
        "density", 1, "direction", "anticlockwise"));
    change.run();
    click(global("paramCloseButton"));
    return number(returned.get(0), "bonus");
  }

  @Test
  public void okayWithNothingChangedSinceOpeningFiresNothing() {
    List<Scriptable> returned = listen("returnParams");
    fireApp("setParameters", PAGE_PARAMETERS);
    // Tension moved to 10 so the first close fires; the second opening changes nothing.
    slide(global("slTension"), 10);
    click(global("paramCloseButton"));
    fireApp("setParameters", PAGE_PARAMETERS);
    click(global("paramCloseButton"));
    assertEquals(1, returned.size());
    assertEquals(false, property(global("parameterWindow"), "visible"));
  }

  @Test
  public void savingPutsTheImageInTheGalleryAndHidesTheScreen() throws Exception {
    List<Scriptable> ended = listen("endRhexis");
    File gallery = ti.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    // The saved image's size is expected to match the web view's width and height, from which
    // toImage builds its blank image.
    fireApp("saveRhexis", Map.of());
    File[] saved = gallery.listFiles();
    assertEquals(1, saved.length);
    BufferedImage image = ImageIO.read(saved[0]);
    assertEquals(480, image.getWidth());
    assertEquals(320, image.getHeight());
    assertTrue(printed(), printed().contains("Saved to the photo gallery: " + saved[0].getName()));
    assertEquals(1, ended.size());
    // The alert prints before Window hidden, so the screen is hidden after the alert rather than
    // closed.
    assertTrue(printed(), printed().contains("Alert: Your rhexis image has been saved to your photo gallery\nWindow hidden\n"));
    assertFalse((Boolean) property(global("RhexisMainWindow"), "visible"));
  }
}
