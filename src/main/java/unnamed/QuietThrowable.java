/*
 * Throwable carrying a message and an integer mode. fillInStackTrace returns this in every branch
 * without calling the base implementation, so no stack frames are recorded on construction,
 * whatever the mode.
 */
package unnamed;

/**
 * Throwable carrying a mode code that never captures a stack trace.
 */
public final class QuietThrowable extends Throwable
{

    public QuietThrowable(final String message, final int mode)
    {
        super(message);
        this.mode = mode;
    }

    public final int mode;

    @Override
    public final Throwable fillInStackTrace()
    {
        synchronized (this)
        {
            switch (mode)
            {
                case 0:
                    return this;
                case 1:
                    return this;
                case 2:
                    return this;
                default:
                    break;
            }

            return this;
        }
    }
}
