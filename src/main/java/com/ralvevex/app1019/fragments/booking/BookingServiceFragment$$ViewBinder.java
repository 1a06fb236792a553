/*
 * Binds the booking service fragment's views and two colours to its fields, wires two tab buttons
 * to its click handlers, and undoes the view bindings on request. bind reads the resources and
 * theme from the finder's context and passes them to InnerUnbinder, whose constructor does every
 * lookup and listener setup. The unbinder keeps the target and both clickable views so unbind can
 * null the target's view fields, detach both listeners and refuse a second call.
 */
package com.ralvevex.app1019.fragments.booking;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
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

public class BookingServiceFragment$$ViewBinder<T extends BookingServiceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new InnerUnbinder<>(target, finder, source, res, theme);
  }

  protected static class InnerUnbinder<T extends BookingServiceFragment> implements Unbinder {
    protected T target;

    private View scheduleButtonView;

    private View chooseStaffButtonView;

    /**
     * Each required lookup fails at once if the id is missing or the view has the wrong type, and
     * the quoted text names the field or method in that failure.
     */
    protected InnerUnbinder(T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
      this.target = target;

      View view;
      target.mChooseStaffTabPicture = finder.findRequiredViewAsType(source, R.id.choose_staff, "field 'mChooseStaffTabPicture'", ImageView.class);
      target.mServiceTabPicture = finder.findRequiredViewAsType(source, R.id.service, "field 'mServiceTabPicture'", ImageView.class);
      view = finder.findRequiredView(source, R.id.schedule_button, "field 'mScheduleButton' and method 'onScheduleTabClicked'");
      target.mScheduleButton = finder.<LinearLayout>castView(view, R.id.schedule_button, "field 'mScheduleButton'");
      // Kept here so unbind can remove this listener after it has already cleared the target's
      // mScheduleButton field.
      scheduleButtonView = view;
      // The debouncing listener drops further taps until its reset runs on the main thread, so a
      // quick double tap reaches onScheduleTabClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onScheduleTabClicked();
        }
      });
      target.mScheduleTabPicture = finder.findRequiredViewAsType(source, R.id.schedule, "field 'mScheduleTabPicture'", ImageView.class);
      target.mScheduleText = finder.findRequiredViewAsType(source, R.id.schedule_text, "field 'mScheduleText'", TextView.class);
      target.mPickedServicesContainer = finder.findRequiredView(source, R.id.service_container, "field 'mPickedServicesContainer'");
      target.mServiceTagsRecycler = finder.findRequiredViewAsType(source, R.id.service_tags_recycler, "field 'mServiceTagsRecycler'", RecyclerView.class);
      // This button has no field on the target, so the view is held only here, for unbinding.
      view = finder.findRequiredView(source, R.id.choose_staff_button, "method 'onStaffTabClicked'");
      chooseStaffButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStaffTabClicked();
        }
      });

      // Colours are resolved against the context's theme into plain ints, so unbind leaves them as
      // they are.
      target.mEnabledTextColor = Utils.getColor(res, theme, R.color.booking_enabled_tab_text);
      target.mDisabledColor = Utils.getColor(res, theme, R.color.image_placeholder);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here rather than reaching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mChooseStaffTabPicture = null;
      target.mServiceTabPicture = null;
      target.mScheduleButton = null;
      target.mScheduleTabPicture = null;
      target.mScheduleText = null;
      target.mPickedServicesContainer = null;
      target.mServiceTagsRecycler = null;

      scheduleButtonView.setOnClickListener(null);
      scheduleButtonView = null;
      chooseStaffButtonView.setOnClickListener(null);
      chooseStaffButtonView = null;

      this.target = null;
    }
  }
}
