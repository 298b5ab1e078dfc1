/*
 * Static entry points with empty bodies; calling them has no effect.
 */
package com.prirenia.startmanager;

import com.prirenia.util.AdCallback;

public class AdManager {
	public static void Initialize(){

	}

	public static void Search(){

	}

	public static void end(AdCallback adCallback){
		
		
	}
}
