/*
 * Supplies ViewPager pages, each showing an icon, a heading and a description taken at the same
 * index from three parallel lists. instantiateItem inflates pager_item_view, fills it, adds it to
 * the container and returns the view itself as the page key. isViewFromObject and destroyItem both
 * rely on that key being the view. The page count comes from the icon list alone, so the heading
 * and description lists must be at least as long.
 */
package com.pritavia.redvision.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritavia.redvision.R;
import com.pritavia.redvision.utils.LightRegularText;
import com.pritavia.redvision.utils.TextHeading;

import java.util.ArrayList;
import java.util.List;

public class WhyUsPagerAdapter extends PagerAdapter {
    private ArrayList<Integer> slideIcons;
    private List<String> headings,descriptions;
    /**
     * Created once from the constructor's context and reused for every page.
     */
    private LayoutInflater inflater;
    public WhyUsPagerAdapter(Context context,ArrayList<Integer> slideIcons,List<String> headings, List<String> descriptions){
        this.slideIcons=slideIcons;
        this.headings=headings;
        this.descriptions=descriptions;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Only the icon list sets the count; with 3 icons and 2 headings, page 2 throws
        // IndexOutOfBoundsException on headings.get.
        return slideIcons.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout=inflater.inflate(R.layout.pager_item_view,container,false);
        ImageView imageView=(ImageView)imageLayout.findViewById(R.id.image);
        // The found views are cast to TextHeading and LightRegularText, so the layout must declare
        // those types at these ids or a ClassCastException follows.
        TextView title=(TextHeading)imageLayout.findViewById(R.id.tv_why_us_title);
        TextView description=(LightRegularText)imageLayout.findViewById(R.id.tv_why_us_description);
        title.setText(headings.get(position));
        description.setText(descriptions.get(position));
        imageView.setImageResource(slideIcons.get(position));
        // Added at index 0 of the container; the pager places pages itself, so the child order
        // does not decide what is shown.
        container.addView(imageLayout,0);
        // The returned view is the key the pager passes back to isViewFromObject and destroyItem.
        return imageLayout;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returned the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returns no saved state and restoreState ignores its input, so pages are rebuilt from the
        // lists whenever the pager is restored.
        return null;
    }
}
