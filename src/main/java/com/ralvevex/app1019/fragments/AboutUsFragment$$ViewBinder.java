/*
 * Binds the about screen's views into the fragment's fields and hooks the share button and the
 * e-mail text to the fragment's click handlers. bind() does all the work through the inner
 * unbinder's constructor, which keeps the fragment and the two clickable views. unbind() later
 * nulls every field and removes both listeners, and it may run only once.
 */
package com.ralvevex.app1019.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the about screen's views and the debounced clicks on the share button and the e-mail.
 */
public class AboutUsFragment$$ViewBinder<T extends AboutUsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding happens in the unbinder's constructor, so the returned object is ready to undo it.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the fragment and the two views that have listeners, which is all the state unbind()
   * needs.
   */
  protected static class InnerUnbinder<T extends AboutUsFragment> implements Unbinder {
    protected T target;

    private View viewShareButton;

    private View viewEmail;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required view throws when the layout lacks the id; the description string names the
      // field and the method for that error.
      view = finder.findRequiredView(source, R.id.about_share_button, "field 'mShareButton' and method 'onShareClicked'");
      target.mShareButton = finder.castView(view, R.id.about_share_button, "field 'mShareButton'");
      viewShareButton = view;
      // The listener is debounced, so quick repeat taps do not run the share handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
      // findRequiredViewAsType also checks that the view is of the given class.
      target.mLogoView = finder.findRequiredViewAsType(source, R.id.about_logo, "field 'mLogoView'", ImageView.class);
      target.mDescriptionView = finder.findRequiredViewAsType(source, R.id.about_description, "field 'mDescriptionView'", TextView.class);
      view = finder.findRequiredView(source, R.id.about_email, "field 'mEmailView' and method 'onEmailClicked'");
      target.mEmailView = finder.castView(view, R.id.about_email, "field 'mEmailView'");
      viewEmail = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEmailClicked();
        }
      });
      // The section containers are plain Views; the fragment toggles the visibility of each
      // section as a whole.
      target.mPhonesSection = finder.findRequiredView(source, R.id.about_phones_section, "field 'mPhonesSection'");
      target.mPhonesRecycler = finder.findRequiredViewAsType(source, R.id.about_phones, "field 'mPhonesRecycler'", RecyclerView.class);
      target.mAddressesSection = finder.findRequiredView(source, R.id.about_addresses_section, "field 'mAddressesSection'");
      target.mAddressesContainer = finder.findRequiredViewAsType(source, R.id.about_addresses, "field 'mAddressesContainer'", LinearLayout.class);
      target.mScheduleSection = finder.findRequiredView(source, R.id.about_schedule_section, "field 'mScheduleSection'");
      target.mScheduleTable = finder.findRequiredViewAsType(source, R.id.about_schedule, "field 'mScheduleTable'", TableLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() throws here, since the first one cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mShareButton = null;
      target.mLogoView = null;
      target.mDescriptionView = null;
      target.mEmailView = null;
      target.mPhonesSection = null;
      target.mPhonesRecycler = null;
      target.mAddressesSection = null;
      target.mAddressesContainer = null;
      target.mScheduleSection = null;
      target.mScheduleTable = null;

      // Removing the listeners drops the click callbacks, which reference the fragment, from views
      // that may outlive this binding.
      viewShareButton.setOnClickListener(null);
      viewShareButton = null;
      viewEmail.setOnClickListener(null);
      viewEmail = null;

      this.target = null;
    }
  }
}
