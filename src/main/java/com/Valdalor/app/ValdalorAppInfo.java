package com.Valdalor.app;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;

/**
 * All values are fixed constants; the application argument is never used.
 */
public final class ValdalorAppInfo implements ITiAppInfo {
    private static final String LCAT = "AppInfo";

    public ValdalorAppInfo(TiApplication app) {
    }

    public String getDeployType() {
        return "test";
    }

    /**
     * Must match the package prefix used in Manifest.permission.C2D_MESSAGE.
     */
    public String getId() {
        return "com.Valdalor.app";
    }

    public String getName() {
        return "Examplo";
    }

    public String getVersion() {
        return "1.78";
    }

    public String getPublisher() {
        return "Examplo";
    }

    public String getUrl() {
        return "http://";
    }

    public String getCopyright() {
        return "2015 by Examplo";
    }

    public String getDescription() {
        return "undefined";
    }

    public String getIcon() {
        return "appicon.png";
    }

    public boolean isAnalyticsEnabled() {
        return true;
    }

    public String getGUID() {
        return "YOUR_APP_GUID";
    }

    public boolean isFullscreen() {
        return false;
    }

    /**
     * Empty string, not null, is returned for the build type.
     */
    @Override
    public String getBuildType() {
        return "";
    }
}
