package com.Valdalor.app;

import org.appcelerator.titanium.TiRootActivity;

/**
 * Adds nothing to TiRootActivity; all launch behaviour is inherited unchanged.
 */
public final class ValdalorActivity extends TiRootActivity
{

}
