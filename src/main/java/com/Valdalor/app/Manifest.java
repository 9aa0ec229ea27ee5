package com.Valdalor.app;

public final class Manifest {
	public static final class permission {
		/**
		 * Built from the application id; both must change together.
		 */
		public static final String C2D_MESSAGE = "com.Valdalor.app.permission.C2D_MESSAGE";
	}
}
