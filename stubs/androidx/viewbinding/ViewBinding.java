/* Stand-in for androidx.databinding:viewbinding (not served here): what every generated binding class is. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
