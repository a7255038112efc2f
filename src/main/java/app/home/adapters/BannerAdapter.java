/*
 * A ViewPager adapter that inflates one page per SliderItem, sets its title and starts an
 * asynchronous Picasso image load with a placeholder. It adds the page to the container and
 * removes it again when the pager destroys it. Subclasses such as AdsAdapter add to the page that
 * instantiateItem returns.
 */
package app.home.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelderex.hillybeat.R;
import com.squareup.picasso.Picasso;

import app.models.SliderItem;

import java.util.ArrayList;

/**
 * The pages of the home slider: each banner's image and title.
 */
public class BannerAdapter extends PagerAdapter {

    Context context;
    /**
     * Shared with subclasses, which may fill it after construction; getCount reads its size on
     * every call.
     */
    ArrayList<SliderItem> banners;

    public BannerAdapter(Context context, ArrayList<SliderItem> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem, so an identity
        // comparison matches a page to its position.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added explicitly below, so the same view is both
        // attached and returned as the key.
        View page = LayoutInflater.from(context).inflate(R.layout.layout_banner_page, container, false);
        ((TextView) page.findViewById(R.id.tv_banner_title)).setText(banners.get(position).getTitle());
        Picasso.get().load(banners.get(position).getImage()).placeholder(R.drawable.placeholder_song)
                .into((ImageView) page.findViewById(R.id.iv_banner));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView of instantiateItem; object is the page view returned there.
        container.removeView((View) object);
    }
}
