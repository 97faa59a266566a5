/*
 * Static wrapper that passes the touch-modal flag to PopupWindow.setTouchModal.
 */
package unnamed;

import android.widget.PopupWindow;

public abstract class PopupWindowHelper {

	public static void setTouchModal(PopupWindow popupWindow, boolean touchModal) {
    	popupWindow.setTouchModal(touchModal);
	}
}
