package unnamed;

import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;

/**
 * A base activity injector that sets a newly created {@link LinearLayout} as the content view.
 */
public abstract class ContentViewInjector implements ActivityInjector
{
    @Override
    public final void inject(final ComponentActivity activity)
    {
        // A null activity fails here, before any view is created.
        activity.getClass();
        LinearLayout rootView = new LinearLayout(activity);

        // The root is attached before populate runs, as the populate contract states.
        activity.setContentView(rootView);

        populate(activity, rootView);
    }

    /**
     * Called to let the implementation populate the root view with content.
     *
     * <p>Note: the root view is already set as the activity's content view.
     *
     * @param activity The activity
     * @param root The root view attached to the activity.
     */
    public abstract void populate(ComponentActivity activity, LinearLayout root);
}
