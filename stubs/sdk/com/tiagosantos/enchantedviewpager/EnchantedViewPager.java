// Stand-in for the EnchantedViewPager library (not served): a ViewPager whose side pages shrink and fade, switched on by useScale and useAlpha.
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    boolean scale, alpha;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (View page, float position) -> {
            // position: 0 for the page in front, -1 or 1 for its neighbours
            float away = Math.min(1f, Math.abs(position));
            if (scale) {
                page.setScaleY(1f - 0.15f * away);
            }
            if (alpha) {
                page.setAlpha(1f - 0.5f * away);
            }
        });
    }

    public void useScale() {
        scale = true;
    }

    public void useAlpha() {
        alpha = true;
    }
}
