// Stand-in for androidx.viewbinding.ViewBinding (the viewbinding artifact is not served): the
// one member the generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
