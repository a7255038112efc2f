/*
 * Turns each ad into a slider item, so the inherited banner page shows the ad's image and title,
 * and adds a click that opens the ad's link with an ACTION_VIEW intent.
 */
package app.home.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import app.models.AdItem;
import app.models.SliderItem;

import java.util.ArrayList;

/**
 * The pages of the home ads: the slider's page with the ad's image and title; a tap opens the
 * ad's link.
 */
public class AdsAdapter extends BannerAdapter {

    ArrayList<AdItem> ads;

    public AdsAdapter(Context context, ArrayList<AdItem> ads) {
        // The superclass starts with an empty list and the loop fills its banners, so banner i is
        // built from ads.get(i); the click handler relies on the two lists sharing indices.
        super(context, new ArrayList<>());
        for (AdItem ad : ads) {
            banners.add(new SliderItem(ad.getId(), ad.getTitle(), ad.getImage(), ""));
        }
        this.ads = ads;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) super.instantiateItem(container, position);
        // position is the page index the pager passes, which matches the ad's index because both
        // lists were filled in the same order.
        page.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ads.get(position).getLink()))));
        return page;
    }
}
