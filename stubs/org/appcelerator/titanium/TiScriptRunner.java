// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import org.mozilla.javascript.Script;

/** What each compiled script's main calls: runs the script in the running app's global scope. */
public final class TiScriptRunner {
  private TiScriptRunner() {
  }

  public static void main(Script script, String[] args) {
    TiContext tiContext = TiContext.current();
    tiContext.call(cx -> script.exec(cx, tiContext.scope));
  }
}
