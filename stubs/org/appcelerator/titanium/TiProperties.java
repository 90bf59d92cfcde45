// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

import java.util.HashMap;
import java.util.Map;

/** The runtime's system properties. */
public class TiProperties {
  private final Map<String, String> values = new HashMap<>();

  public void setString(String key, String value) {
    values.put(key, value);
  }
}
