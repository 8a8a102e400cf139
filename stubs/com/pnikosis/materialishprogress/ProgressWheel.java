// Stand-in for com.pnikosis.materialishprogress.ProgressWheel, which no reachable registry serves:
// a framework progress spinner that spin() sets turning.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressWheel extends ProgressBar {
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void spin() {
        setIndeterminate(true);
    }
}
