/*
 * Lets a LinearLayout take a BaseLinearAdapter by registering itself as its parent.
 */
package com.elrivia.corelib.util.extensions

import android.widget.LinearLayout
import com.elrivia.corelib.view.BaseLinearAdapter

fun LinearLayout.setAdapter(adapter :BaseLinearAdapter<*,*>){
    adapter.attachParent(this)
}
