/*
 * Final FragmentRequestBase subclass that forwards its fragment and tag unchanged.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentScopedRequest extends FragmentRequestBase {

  public FragmentScopedRequest(final Fragment fragment, String tag) {
    super(fragment, tag);
  }
}
