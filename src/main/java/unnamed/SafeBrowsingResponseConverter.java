/*
 * Converts a boundary InvocationHandler into the platform SafeBrowsingResponse. It delegates to
 * the WebView support library's converter interface and casts the Object it returns; the converter
 * is supplied once and used for every call.
 */
package unnamed;

import android.webkit.SafeBrowsingResponse;

import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

public final class SafeBrowsingResponseConverter {
    public final WebkitToCompatConverterBoundaryInterface mConverterBoundaryInterface;

    public SafeBrowsingResponseConverter(WebkitToCompatConverterBoundaryInterface converterBoundaryInterface) {
        mConverterBoundaryInterface = converterBoundaryInterface;
    }

    public final SafeBrowsingResponse convertSafeBrowsingResponse(InvocationHandler invocationHandler) {
        return (SafeBrowsingResponse)mConverterBoundaryInterface.convertSafeBrowsingResponse(invocationHandler);
    }
}
