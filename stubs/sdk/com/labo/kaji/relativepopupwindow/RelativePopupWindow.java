// Stand-in for the RelativePopupWindow library (not served): a PopupWindow shown beside an anchor view.
package com.labo.kaji.relativepopupwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow(Context context) {
        super(context);
    }

    /**
     * vertical: 1 above the anchor, 2 below it, else centred on it; horizontal: 1 left of it,
     * 2 right of it, else centred on it.
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth(), height = content.getMeasuredHeight();
        int x = horizontal == 1 ? -width : horizontal == 2 ? anchor.getWidth() : (anchor.getWidth() - width) / 2;
        int y = vertical == 1 ? -(anchor.getHeight() + height) : vertical == 2 ? 0 : -(anchor.getHeight() + height) / 2;
        showAsDropDown(anchor, x, y);
    }
}
