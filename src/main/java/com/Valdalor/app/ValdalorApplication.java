package com.Valdalor.app;

import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.KrollModuleInfo;
import org.appcelerator.kroll.KrollRuntime;
import org.appcelerator.kroll.runtime.v8.V8Runtime;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiRootActivity;
import org.appcelerator.titanium.TiVerify;

public final class ValdalorApplication extends TiApplication
{
    private static final String TAG = "ValdalorApplication";
    @Override
    public void onCreate()
    {
        // Base setup must finish before appInfo and the runtime are assigned.
        super.onCreate();

        // appInfo must be set before postAppInfo, which follows directly.
        appInfo = new ValdalorAppInfo(this);
        postAppInfo();

        // Installed before the runtime is created and initialised, so nothing the runtime loads
        // precedes it.
        KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());

        // Every external module is registered before KrollRuntime.init; adding one afterwards
        // would follow initialisation.
        V8Runtime runtime = new V8Runtime();
        runtime.addExternalModule("ti.cloudpush", ti.cloudpush.CloudpushBootstrap.class);
        runtime.addExternalModule("ti.ga", ti.ga.TigaBootstrap.class);
        runtime.addExternalModule("sg.flurry", sg.flurry.AndroidflurryBootstrap.class);
        runtime.addExternalModule("bencoding.alarmmanager", bencoding.alarmmanager.AlarmmanagerBootstrap.class);
        runtime.addExternalModule("com.valdalor.custombrodcast", com.valdalor.custombrodcast.CustombrodccastBootstrap.class);
        KrollRuntime.init(this, runtime);

        // Assigned before postOnCreate so the stylesheet exists when that runs.
        stylesheet = new ApplicationStylesheet();

        postOnCreate();
        // Module info is only metadata, keyed by module name and id; the values are kept as given.
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("cloudpush","ti.cloudpush","2d542783-c83c-4597-bd61-1073aa16ece2","3.3.7","ACS Push notifications for Android","Dana Fields, Jordan Miles, Parker Hale and Jamie Cross","Appcelerator Commercial License","Copyright (c) 2012-2014 by Appcelerator, Inc."));
        // Only this module and custombrodcast get an onAppCreate hook, called after postOnCreate.
        ti.ga.TigaModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("tiga","ti.ga","e0babc76-21f5-4fbf-8581-ae0b00235068","1.0.1","tiga","Robin Marsh (rmarsh)","Apache 2","Copyright (c) 2014 by Robin Marsh (rmarsh)"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("androidflurry","sg.flurry","bdbeae58-dcd9-4460-9e18-367f44b2306c","2.0","Flurry for android","Taylor Brooks","The MIT License (MIT)","Copyright (c) 2011 by Soft Gravity"));
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("alarmmanager","bencoding.alarmmanager","40b8ff43-40b3-4491-b718-968b88ee0fbb","0.13","This module provides Titanium access to Androids Alarm Manager functionality","Robin Marsh","See include license file","Copyright (c) 2013 by Robin Marsh"));
        com.valdalor.custombrodcast.CustombrodccastModule.onAppCreate(this);
        KrollModule.addCustomModuleInfo(new KrollModuleInfo("custombrodccast","com.valdalor.custombrodcast","2bdeee99-e55e-4695-a09e-9419346e6133","1.0.0","custombrodccast","Your Name","Specify your license","Copyright (c) 2015 by Your Company"));
    }

    @Override
    public void verifyCustomModules(TiRootActivity rootActivity) {
        // Verification runs against the root activity passed in by the caller.
        TiVerify verify = new TiVerify(rootActivity, this);
        verify.verify();
    }
}
