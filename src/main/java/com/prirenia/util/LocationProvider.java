/*
 * Source of a MyLocation; LocationProviderTask calls it on its background thread.
 */
package com.prirenia.util;

import com.prirenia.beans.MyLocation;

public interface LocationProvider {
	public MyLocation getLocation();
}
