// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** An object of the runtime seen by scripts: it keeps the properties it is given or set, and fires events. */
public class TiProxy extends ScriptableObject {
  protected final TiContext tiContext;
  private final String kind;
  private final Map<String, List<Callable>> listeners = new HashMap<>();

  public TiProxy(TiContext tiContext, String kind, Object properties) {
    super(tiContext.scope, getObjectPrototype(tiContext.scope));
    this.tiContext = tiContext;
    this.kind = kind;
    if (properties instanceof Scriptable) {
      Scriptable given = (Scriptable) properties;
      for (Object id : given.getIds()) {
        put(id.toString(), this, given.get(id.toString(), given));
      }
    }
    method("addEventListener", args -> {
      listeners.computeIfAbsent(Context.toString(args[0]), type -> new ArrayList<>()).add((Callable) args[1]);
      return null;
    });
    method("fireEvent", args -> {
      fireEvent(Context.toString(args[0]), args.length > 1 ? (Map<?, ?>) args[1] : Map.of());
      return null;
    });
  }

  @Override
  public String getClassName() {
    return kind;
  }

  /** Calls this object's listeners of the type with an event holding the data, as scripts and web pages fire it. */
  public void fireEvent(String type, Map<?, ?> data) {
    tiContext.call(cx -> {
      // The event holds only the given data; Titanium also sets its type and source.
      Scriptable event = cx.newObject(tiContext.scope);
      data.forEach((key, value) -> event.put(key.toString(), event, value));
      for (Callable listener : listeners.getOrDefault(type, List.of())) {
        listener.call(cx, tiContext.scope, this, new Object[] {event});
      }
      return null;
    });
  }

  protected void method(String name, Function<Object[], Object> body) {
    defineProperty(name, function(tiContext.scope, body), DONTENUM);
  }

  static BaseFunction function(Scriptable scope, Function<Object[], Object> body) {
    return new BaseFunction(scope, getFunctionPrototype(scope)) {
      @Override
      public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        Object result = body.apply(args);
        return result == null ? Undefined.instance : result;
      }
    };
  }

  /** The first argument of a call, or null. */
  protected static Object first(Object[] args) {
    return args.length > 0 ? args[0] : null;
  }
}
