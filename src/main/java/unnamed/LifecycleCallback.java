/*
 * Lifecycle observer with two behaviors chosen by kind. Kind 0 treats owner as a back dispatcher
 * and subject as a ComponentActivity: on ON_CREATE it fetches the activity's
 * OnBackInvokedDispatcher, stores it in the dispatcher's e field, then calls d with its g field.
 * Any other kind removes the subject Disposable from the owner Subscription on ON_DESTROY.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

import androidx.activity.ComponentActivity;

public final class LifecycleCallback implements LifecycleEventObserver {
	public final Object owner;
	public final Object subject;

	public final int kind;

	public LifecycleCallback(int kind, Object owner, Object subject) {
		this.kind = kind;
		this.owner = owner;
		this.subject = subject;
	}

	@Override
	public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
		switch (kind) {
			case 0: {
				androidx.activity.a backDispatcher = (androidx.activity.a) owner;
				ComponentActivity componentActivity = (ComponentActivity) subject;
				int i = ComponentActivity.a;
				backDispatcher.getClass();
				if (event == LifecycleEvent.ON_CREATE) {
					OnBackInvokedDispatcher invoker = BackDispatcherHelper.INSTANCE.getOnBackInvokedDispatcher(componentActivity);
					invoker.getClass();
					backDispatcher.e = invoker;
					backDispatcher.d(backDispatcher.g);
				}
				break;
			} default: {
				Subscription subscription = (Subscription) owner;
				Disposable disposable = (Disposable) subject;

				if (event == LifecycleEvent.ON_DESTROY) {
					subscription.remove(disposable);
				} else {
					subscription.getClass();
				}
				break;
			}
		}
	}
}
