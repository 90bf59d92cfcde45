// Stand-in for the Titanium mobile runtime, which no registry serves: a plain host written from what this app calls.
package org.appcelerator.titanium;

/** The app's stylesheet; the text renderer applies no styles. */
public class TiStylesheet {
}
