// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

/** The app's fixed metadata; the runtime reads the id to find the app's compiled scripts. */
public interface ITiAppInfo {
  String getId();
}
