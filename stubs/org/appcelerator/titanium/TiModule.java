// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

/** A runtime module: on creation it puts itself on the global Titanium object under its name. */
public class TiModule extends TiProxy {
  public TiModule(TiContext tiContext, String name) {
    super(tiContext, name, null);
    tiContext.titanium.put(name, tiContext.titanium, this);
  }
}
