/*
 * Checks what a plain launch leaves: the main window's printed contents and the modules on the
 * Titanium object.
 */
package com.drarenia.cataractDroidFree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Test;

public class StartTest extends LaunchedApp {
  @Test
  public void launchingOpensTheMainWindowWithTheNineBootedModules() {
    assertTrue(printed(), printed().contains(String.join("\n",
        "Window opened:",
        "  Label: Cataract surgery game! (Free version)",
        "  Label: Capsulorhexis",
        "  Button",
        "  Label: Phaco",
        "  Button: phaco.png", "")));
    // getIds lists only enumerable properties, so Titanium's own DONTENUM methods are left out and
    // only the modules put there remain.
    assertEquals(Set.of("Locale", "Media", "App", "Analytics", "JSON", "API", "UI", "Filesystem", "Android"),
        Arrays.stream(ti.titanium.getIds()).map(Object::toString).collect(Collectors.toSet()));
  }
}
