// Stand-in for the support library's ViewPager (Maven Central serves only support-v4 r7, which has
// no PageTransformer): the framework's own internal pager does the paging.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {
	/**
	 * Only the XML constructor; the support ViewPager also has ViewPager(Context).
	 */
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
