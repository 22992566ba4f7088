/*
 * Pages a ViewPager through a fixed list of prebuilt views, using each view itself as its page
 * object: it is added on instantiate, removed on destroy and matched by identity in
 * isViewFromObject. Nothing is saved or restored.
 */
package app.tax.list;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TaxPagerAdapter extends PagerAdapter {
	private List<View> pages;
	private Activity activity;
	
	public TaxPagerAdapter(List<View> pages, Activity activity) {
		this.pages = pages;
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(pages.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
