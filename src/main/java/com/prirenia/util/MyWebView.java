/*
 * WebView that drops a touch-down arriving less than 1300 ms after the previous one, so rapid
 * repeated taps reach the page only once.
 */
package com.prirenia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MyWebView extends WebView {
    /**
     * Set only by the one-argument constructor, null after the other two.
     */
    Context context;
    /**
     * Time of the last ACTION_DOWN in ms; it starts at 0, so the first touch always passes.
     */
    long lastTouchTime = 0;

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch( ev.getAction() ) { 
        case MotionEvent.ACTION_DOWN: 
        {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastTouchTime;
            System.out.println(timeInterval);
            // swallow touches that follow the previous one too quickly
            if(timeInterval<1300) { 
                // The time is updated even for a dropped touch, so taps every 1000 ms keep being
                // dropped: the tap at 0 passes, and those at 1000 and 2000 do not. Only
                // ACTION_DOWN is filtered; move and up events still reach super.
                lastTouchTime = currentTime; 
                return true;
            } else {
                lastTouchTime = currentTime;
            }
            break; 
        }
        } 
        return super.onTouchEvent(ev);
    }
}
