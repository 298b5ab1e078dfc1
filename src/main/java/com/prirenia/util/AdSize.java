/*
 * Ad dimensions in density-independent units, with preset banner sizes. reSizeWidth and
 * reSizeHeight scale a side by the screen density into pixels and return -1 and -2 unchanged.
 * Subclasses may change the sizes through the protected setters.
 */
package com.prirenia.util;

import android.content.Context;

public class AdSize {
    
    private int width;
    private int height;
    
    public static final AdSize SIZE_320x50=new AdSize(320,50);
    public static final AdSize SIZE_300x250=new AdSize(300,250);
    public static final AdSize SIZE_600x500=new AdSize(600,500);
    public static final AdSize SIZE_468x60=new AdSize(468,60);
    public static final AdSize SIZE_600x90=new AdSize(600,90);
    public static final AdSize SIZE_728x90=new AdSize(728,90);
    /**
     * Both sides are -1, which the resize methods return unscaled.
     */
    public static final AdSize WRAP_CONTENT=new AdSize(-1,-1);
    
    protected AdSize(int width,int height){
       this.width=width;
       this.height=height;
    }
    
    /**
     * Width and height stay 0 until a subclass sets them.
     */
    public AdSize(){
    
    }
    
    public int getWidth() {
        return width;
    }
    
    protected void setWith(int width) {
        this.width = width;
    }
    
    public int getHeight() {
        return height;
    }
    
    protected void setHeight(int height) {
        this.height = height;
    }
    
    public int reSizeWidth(Context context) {
        if(width==-1||width==-2)
            return width;
        float density=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest, e.g. 50 at density 2.75 is 137.5, plus 0.5
        // is 138.
        return (int) (width*density+0.5f);
    }
    
    public int reSizeHeight(Context context) {
        if(height==-1||height==-2)
            return height;
        float density=context.getResources().getDisplayMetrics().density;
        return (int) (height*density+0.5f);
    }
}
