// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import android.app.Activity;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Function;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

/** The app's Rhino global scope: the standard objects, the global Titanium object and alert(message). */
public class TiContext {
  private static TiContext current;
  public final Activity activity;
  public final ScriptableObject scope;
  public final TiProxy titanium;

  public TiContext(Activity activity) {
    this.activity = activity;
    scope = call(Context::initStandardObjects);
    titanium = new TiProxy(this, "Titanium", null);
    titanium.method("include", args -> {
      for (Object fileName : args) {
        run(Context.toString(fileName));
      }
      return null;
    });
    scope.defineProperty("Titanium", titanium, ScriptableObject.DONTENUM);
    // alert prints a line here; Titanium shows a dialog instead.
    scope.defineProperty("alert", TiProxy.function(scope, args -> {
      System.out.println("Alert: " + Context.toString(args[0]));
      return null;
    }), ScriptableObject.DONTENUM);
    current = this;
  }

  /** The global scope of the running app. */
  public static TiContext current() {
    return current;
  }

  public <T> T call(Function<Context, T> action) {
    Context cx = Context.enter();
    try {
      return action.apply(cx);
    } finally {
      Context.exit();
    }
  }

  /** Runs a script of the app, compiled to the class <app id>.js.<file name less .js>, through its main. */
  public void run(String fileName) {
    String className = ((TiApplication) activity.getApplication()).scriptPackage + fileName.replaceFirst("\\.js$", "");
    try {
      Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No compiled script for " + fileName, e);
    }
  }

  /** Opens a file of the app's Titanium resources (Resources/ in its assets). */
  public InputStream openResource(String url) throws IOException {
    return activity.getAssets().open("Resources/" + url);
  }
}
