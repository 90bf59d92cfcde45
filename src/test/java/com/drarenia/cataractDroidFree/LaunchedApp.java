package com.drarenia.cataractDroidFree;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;

/** Launches the app as the start does, keeps what it prints, and acts as the user and the web pages do. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private PrintStream console;
  protected TiContext ti;

  @Before
  public void launch() throws Exception {
    console = System.out;
    // Swapped before the launch so the main window's rendering is kept; autoflush passes each line
    // on at once.
    System.setOut(new PrintStream(printed, true));
    Start.launch();
    // Read after the launch: it is the scope the launcher activity created.
    ti = TiContext.current();
  }

  @After
  public void restoreConsole() {
    System.setOut(console);
  }

  protected String printed() {
    return printed.toString();
  }

  @SuppressWarnings("unchecked")
  protected <T> T global(String name) {
    // A missing name gives Rhino's NOT_FOUND marker, and the cast then fails where the value is
    // used.
    return (T) ti.scope.get(name, ti.scope);
  }

  protected static Object property(Scriptable object, String name) {
    return object.get(name, object);
  }

  protected static String text(Scriptable object, String name) {
    return Context.toString(property(object, name));
  }

  protected static double number(Scriptable object, String name) {
    return Context.toNumber(property(object, name));
  }

  protected Object call(Scriptable object, String method, Object... args) {
    // Rhino calls need an entered Context, which ti.call enters and exits around the call.
    return ti.call(cx -> ScriptableObject.callMethod(cx, object, method, args));
  }

  /** Fires an app event as a web page does. */
  protected void fireApp(String type, Map<String, ?> data) {
    ((TiProxy) ti.titanium.get("App", ti.titanium)).fireEvent(type, data);
  }

  /** The app events of the type fired from now on. */
  protected List<Scriptable> listen(String type) {
    List<Scriptable> fired = new ArrayList<>();
    // Never removed: the list keeps growing with each later event of the type.
    Callable listener = (cx, scope, thisObj, args) -> fired.add((Scriptable) args[0]);
    call((Scriptable) ti.titanium.get("App", ti.titanium), "addEventListener", type, listener);
    return fired;
  }

  protected static void click(TiProxy button) {
    button.fireEvent("click", Map.of());
  }

  /** Moves a slider as the user does: its value changes, then it fires change. */
  protected static void slide(TiProxy slider, double value) {
    slider.put("value", slider, value);
    slider.fireEvent("change", Map.of("value", value));
  }
}
