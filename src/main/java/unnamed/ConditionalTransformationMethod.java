/*
 * Wraps another TransformationMethod and, outside the layout editor, runs its result through the
 * shared TextProcessor once that processor is ready. Focus changes go straight to the wrapped
 * method. A null delegate is allowed: the source text then serves as the base result.
 */
package unnamed;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class ConditionalTransformationMethod implements TransformationMethod {
    public final TransformationMethod delegate;

    public ConditionalTransformationMethod(TransformationMethod delegate) {
        this.delegate = delegate;
    }

    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence baseResult = source;
        // In edit mode both the delegate and the processor are skipped, and the source comes back
        // untouched.
        if (!view.isInEditMode()) {
            if (delegate != null) {
                baseResult = delegate.getTransformation(source, view);
            }

            // Post-process the text only once the processor reports load state 1
            if (baseResult != null && TextProcessor.getInstance().getLoadState() == 1) {
                TextProcessor processor = TextProcessor.getInstance();
                // The whole sequence is processed, from index 0 up to its length.
                return processor.process(baseResult, 0, baseResult.length());
            }
        }

        return baseResult;
    }

    public final void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        if (delegate != null) {
            delegate.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
        }
    }
}
