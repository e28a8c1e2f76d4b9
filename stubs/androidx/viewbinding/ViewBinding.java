/*
 * Stand-in for androidx.viewbinding.ViewBinding (view binding runtime, androidx.databinding:viewbinding,
 * not on Maven Central): the one member the generated *Binding classes implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
	View getRoot();
}
