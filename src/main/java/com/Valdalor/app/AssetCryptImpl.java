package com.Valdalor.app;

import org.appcelerator.kroll.util.KrollAssetHelper;

/**
 * The app's asset crypt. The app's scripts are not part of this project, so it hides none.
 */
public final class AssetCryptImpl implements KrollAssetHelper.AssetCrypt {
}
