package com.valdalor.custombrodcast;

import org.appcelerator.kroll.KrollExternalModule;

public class CustombrodccastBootstrap implements KrollExternalModule
{
    
    public void bootstrap()
    {
        // Throws UnsatisfiedLinkError unless the native library is already loaded.
        nativeBootstrap();
    }

    private native void nativeBootstrap();
}
