package com.Valdalor.app;

import org.appcelerator.titanium.TiStylesheet;

/**
 * Adds nothing to TiStylesheet; ValdalorApplication installs an instance during onCreate.
 */
public final class ApplicationStylesheet extends TiStylesheet {
}
