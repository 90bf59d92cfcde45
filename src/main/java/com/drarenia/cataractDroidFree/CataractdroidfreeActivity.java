/*
 * Adds nothing to Titanium's root activity; all behavior is inherited.
 */
package com.drarenia.cataractDroidFree;

import org.appcelerator.titanium.TiRootActivity;

public final class CataractdroidfreeActivity extends TiRootActivity {
}
