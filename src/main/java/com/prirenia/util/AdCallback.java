/*
 * Interface with no methods, taken as the callback of AdManager.end.
 */
package com.prirenia.util;

public interface AdCallback {

}
