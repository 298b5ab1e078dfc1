/*
 * Callback that applies a style to a given TextView, leaving the styling to each implementer.
 */
package com.prirenia.wall.point;

import android.widget.TextView;

public interface TextViewConsumer {

    void applyStyle(final TextView textView);
}
