/*
 * Binds the staff-choosing fragment's views, click handlers, colors and size from a root view.
 * bind() takes the Resources and theme from the finder's context and builds an InnerUnbinder,
 * whose constructor does all the work: it looks up each required view, stores it on the target,
 * wires debounced clicks on the service and schedule buttons to the fragment's tab methods, and
 * resolves two theme-aware colors and one pixel dimension. unbind() reverses the view part: it
 * nulls the view fields, detaches both click listeners and drops the target. It may run only once
 * per bind, because a second call throws IllegalStateException.
 */
package com.ralvevex.app1019.fragments.booking;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;
import com.ralvevex.app1019.views.BrandPlaceholderView;
import com.ralvevex.app1019.views.RecyclerViewWithEmptyPlaceholder;

public class BookingChooseStaffFragment$$ViewBinder<T extends BookingChooseStaffFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  /**
   * Keeps the target and the two clickable views after construction, so unbind can clear fields
   * and remove listeners without looking anything up again.
   */
  protected static class InnerUnbinder<T extends BookingChooseStaffFragment> implements Unbinder {
    protected T target;

    /**
     * Service button view, kept only so unbind can remove its click listener.
     */
    private View view2131689620;

    /**
     * Schedule button view, kept only so unbind can remove its click listener.
     */
    private View view2131689623;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      View view;
      // ButterKnife's required lookups throw when the id is absent from the layout. The quoted
      // description names the field in that error.
      target.mBookingTopPane = finder.findRequiredViewAsType(source, R.id.booking_top_pane, "field 'mBookingTopPane'", LinearLayout.class);
      target.mChooseStaffTabPicture = finder.findRequiredViewAsType(source, R.id.choose_staff, "field 'mChooseStaffTabPicture'", ImageView.class);
      // One lookup serves both the field and the click method, so the description names both. The
      // cast is done separately so a wrong view type is reported against the field.
      view = finder.findRequiredView(source, R.id.service_button, "field 'mServiceButton' and method 'onServiceTabClicked'");
      target.mServiceButton = (LinearLayout) finder.castView(view, R.id.service_button, "field 'mServiceButton'");
      view2131689620 = view;
      // The debouncing listener suppresses rapid repeated clicks, so a double tap reaches
      // onServiceTabClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServiceTabClicked();
        }
      });

      target.mServiceTabPicture = finder.findRequiredViewAsType(source, R.id.service, "field 'mServiceTabPicture'", ImageView.class);
      target.mServiceText = finder.findRequiredViewAsType(source, R.id.service_text, "field 'mServiceText'", TextView.class);
      view = finder.findRequiredView(source, R.id.schedule_button, "field 'mScheduleButton' and method 'onScheduleTabClicked'");
      target.mScheduleButton = (LinearLayout) finder.castView(view, R.id.schedule_button, "field 'mScheduleButton'");
      view2131689623 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScheduleTabClicked();
        }
      });

      target.mScheduleTabPicture = finder.findRequiredViewAsType(source, R.id.schedule, "field 'mScheduleTabPicture'", ImageView.class);
      target.mScheduleText = finder.findRequiredViewAsType(source, R.id.schedule_text, "field 'mScheduleText'", TextView.class);
      target.mRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
      target.mRecycler = finder.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerViewWithEmptyPlaceholder.class);
      target.mPlaceholder = finder.findRequiredViewAsType(source, R.id.empty_placeholder, "field 'mPlaceholder'", BrandPlaceholderView.class);
      // Colors are resolved through the context's theme. The resulting ints and the dimension
      // below are not reset by unbind.
      target.mEnabledTextColor = Utils.getColor(res, theme, R.color.booking_enabled_tab_text);
      target.mDisabledColor = Utils.getColor(res, theme, R.color.image_placeholder);
      // This is only the starting item size. The fragment's setLayoutManager overwrites mStaffSize
      // from the screen width.
      target.mStaffSize = res.getDimensionPixelSize(R.dimen.booking_staff_size);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind, or one after the target was cleared, fails here rather than touching null
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mBookingTopPane = null;
      target.mChooseStaffTabPicture = null;
      target.mServiceButton = null;
      target.mServiceTabPicture = null;
      target.mServiceText = null;
      target.mScheduleButton = null;
      target.mScheduleTabPicture = null;
      target.mScheduleText = null;
      target.mRefreshLayout = null;
      target.mRecycler = null;
      target.mPlaceholder = null;

      // The listeners are detached so the views no longer hold a click callback that refers to the
      // target.
      view2131689620.setOnClickListener(null);
      view2131689620 = null;
      view2131689623.setOnClickListener(null);
      view2131689623 = null;

      this.target = null;
    }
  }
}
