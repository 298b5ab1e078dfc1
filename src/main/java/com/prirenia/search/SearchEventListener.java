/*
 * Interface that declares no methods, so implementing it adds no behaviour.
 */
package com.prirenia.search;

public interface SearchEventListener {
}
