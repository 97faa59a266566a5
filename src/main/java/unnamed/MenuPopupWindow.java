/*
 * A list popup for menus whose drop-down list reports hover events to this window, which passes
 * them on to an optional MenuCallback. A static initializer looks up the hidden
 * PopupWindow.setTouchModal method by reflection, only on API 28 and below. The field is therefore
 * null on API 29 and later, and also when the lookup fails.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupWindow;

import java.lang.reflect.Method;

public final class MenuPopupWindow extends ListPopupWindowBase implements MenuItemHoverListener {
    public static final Method setTouchModalMethod;
    public MenuCallback menuCallback;

    static {
        // Starts as null so the final field is set exactly once whichever path runs.
        Method method = null;
        try {
            if (Build.VERSION.SDK_INT <= 28) {
                method = PopupWindow.class.getDeclaredMethod("setTouchModal", Boolean.TYPE);
            }
        } catch (NoSuchMethodException e) {
            Log.i("MenuPopupWindow", "Could not find method setTouchModal() on PopupWindow. Oh well.");
        }
        setTouchModalMethod = method;
    }

    @Override // unnamed.MenuItemHoverListener
    public final void onItemHoverEnter(MenuBuilder menuBuilder, MenuItem menuItem) {
        // With no callback set, hover events are dropped.
        MenuCallback menuCallback = this.menuCallback;
        if (menuCallback != null) {
            menuCallback.onItemHoverEnter(menuBuilder, menuItem);
        }
    }

    @Override // unnamed.MenuItemHoverListener
    public final void onItemHoverExit(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        MenuCallback menuCallback = this.menuCallback;
        if (menuCallback != null) {
            menuCallback.onItemHoverExit(menuBuilder, menuItemImpl);
        }
    }

    @Override // unnamed.ListPopupWindowBase
    public final DropDownListView createDropDownListView(Context context, boolean focusable) {
        // The list is wired to this window as its hover listener, which is how the onItemHover
        // methods above receive events.
        MenuDropDownListView dropDownListView = new MenuDropDownListView(context, focusable);
        dropDownListView.setHoverListener(this);
        return dropDownListView;
    }

    public MenuPopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
