/*
 * Starts the app as Android does, through the launcher activity the manifest declares; the start
 * test checks only that this throws nothing.
 */
package com.drarenia.cataractDroidFree;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the manifest's application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    launch();
  }

  static Activity launch() throws ClassNotFoundException {
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    // The launch intent names the launcher class; asSubclass throws ClassCastException if that
    // class is not an Activity.
    Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    // setup drives the activity through create, start and resume before it is returned.
    return Robolectric.buildActivity(activity, launcher).setup().get();
  }
}
