/*
 * Abstract checked-exception base. Constructors that take a message reject null or empty messages
 * through Preconditions.checkNotEmpty. The two forms with an extra int skip that check and ignore
 * the int.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

public abstract class ServiceException extends Exception {
  public ServiceException() {}

  public ServiceException(String message) {
    super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
  }

  public ServiceException(Throwable cause) {
    super(cause);
  }

  public ServiceException(String message, Throwable cause) {
    super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"), cause);
  }

  /** Skips the non-empty check on the message. */
  public ServiceException(String message, int variant) {
    super(message);
  }

  /** Skips the non-empty check on the message. */
  public ServiceException(String message, Throwable cause, int variant) {
    super(message, cause);
  }
}
