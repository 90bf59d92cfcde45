// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

/** The root activity: boots the application's modules into a new global scope and runs app.js. */
public class TiRootActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TiContext tiContext = new TiContext(this);
    ((TiApplication) getApplication()).bootModules(tiContext);
    tiContext.run("app.js");
  }
}
