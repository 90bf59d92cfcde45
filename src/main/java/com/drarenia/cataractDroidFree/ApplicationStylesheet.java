/*
 * Empty Titanium stylesheet subclass that the application installs during onCreate.
 */
package com.drarenia.cataractDroidFree;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
}
