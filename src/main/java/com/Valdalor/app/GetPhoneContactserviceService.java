package com.Valdalor.app;

import ti.modules.titanium.android.TiJSIntervalService;

public final class GetPhoneContactserviceService extends TiJSIntervalService
{
	/**
	 * Script path is relative to app resources and must match exactly.
	 */
	public GetPhoneContactserviceService() {
		super("getPhoneContactservice.js");
	}
}
