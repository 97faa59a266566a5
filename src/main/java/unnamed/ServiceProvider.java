/*
 * Provider whose get() returns a different object per kind. Kind 0 reflectively builds a media3
 * DefaultVideoFrameProcessor factory through its Builder, returning null if any step fails. Kind 1
 * returns a fresh random 12-byte token, Base64-encoded. Kind 2 returns a new DefaultTracker, and
 * any other kind throws IllegalStateException.
 */
package unnamed;

import android.util.Base64;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ServiceProvider implements Provider {
    public final int kind;

    public ServiceProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                FrameProcessorFactory frameProcessor = null;
                try {
                    // The class is loaded by name, so if it is absent the ClassNotFoundException
                    // is caught below and null is returned.
                    Class<?> cls = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
                    Constructor<?> declaredConstructor = cls.getConstructor(new Class[0]);
                    Object newInstance = declaredConstructor.newInstance(new Object[0]);
                    Method declaredMethod = cls.getMethod("build", new Class[0]);
                    Object invoke = declaredMethod.invoke(newInstance, new Object[0]);
                    // A null result from build() throws NullPointerException here; it is caught as
                    // an Exception, so null is returned.
                    invoke.getClass();
                    frameProcessor = (FrameProcessorFactory) invoke;
                } catch (Exception e) {
                    Unreachable.log(e);
                }
                return frameProcessor;
            case 1:
                byte[] randomBytes = new byte[12];
                SessionTracker.random.nextBytes(randomBytes);
                // Flags 10 are NO_WRAP (2) plus URL_SAFE (8), and 12 bytes encode to exactly 16
                // characters with no padding.
                return Base64.encodeToString(randomBytes, 10);
            case 2:
                return new DefaultTracker();
            default:
                throw new IllegalStateException();
        }
    }
}
