/*
 * Holds four public int edges, left, top, right and bottom, plus the CellLocationProvider passed
 * at construction.
 */
package com.prirenia.util;

public class AdLayoutParams{
    public int left;
	public int top;
    public int right;
	public int bottom;
	
    public AdLayoutParams(CellLocationProvider provider){
        this.owner=provider;
    }
    
    final CellLocationProvider owner;
    
}
