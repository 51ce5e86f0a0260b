/*
 * Converts dp to pixels using the system display density, rounded to the nearest pixel. For
 * example, 10 dp at density 2.75 gives Math.round(27.5) = 28.
 */
package com.galmelix.hlsdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {
	
	dip {
		@Override
		public int valueOf(float value) {
			return Math.round(m.density * value);
		}
	};
	
	public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
	
	public abstract int valueOf(float value);
	}
