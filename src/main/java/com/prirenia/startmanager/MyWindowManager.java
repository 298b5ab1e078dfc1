/*
 * Empty subclass exposing FloatWindowManager under this package.
 */
package com.prirenia.startmanager;

import com.prirenia.search.FloatWindowManager;

public class MyWindowManager extends FloatWindowManager{
	

}
