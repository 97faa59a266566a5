package unnamed;

import android.view.View;

/**
 * A combination of {@link View.OnClickListener} and {@link View.OnTouchListener}.
 */
public interface TouchClickListener extends View.OnClickListener, View.OnTouchListener {

  /**
   * Interface fields are implicitly public static final; this is the shared wo1.a instance.
   */
  dramerex.wo1 NO_OP = dramerex.wo1.a;
}
