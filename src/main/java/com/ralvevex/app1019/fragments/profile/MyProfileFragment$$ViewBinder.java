/*
 * Connects the fields of MyProfileFragment to views found in a source object and to string
 * resources, and disconnects them later. bind takes the Resources from the finder's context and
 * passes everything to InnerUnbinder. Its constructor looks up each required view by id, hooks the
 * edit-profile button to the fragment's click handler and fills the string fields. unbind clears
 * the view fields and the button listener, and it can run only once for each binding.
 */
package com.ralvevex.app1019.fragments.profile;

import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyProfileFragment$$ViewBinder<T extends MyProfileFragment> implements ViewBinder<T> {
  /**
   * Resources are taken from the context of the same source object that the views are searched in,
   * so the strings match the configuration of that view tree.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  /**
   * Holds the target fragment until unbind. A null target means the bindings are already cleared.
   */
  protected static class InnerUnbinder<T extends MyProfileFragment> implements Unbinder {
    protected T target;

    /**
     * The button is kept here and not on the fragment, so that unbind can remove its click
     * listener.
     */
    private View editProfileButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source, Resources res) {
      this.target = target;

      // Each lookup is required, so a layout without one of these ids or with a view of another
      // type fails here. The quoted field name identifies the field in that failure.
      target.mContentContainer = finder.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", CoordinatorLayout.class);
      target.mPhotoView = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhotoView'", CircleImageView.class);
      target.mUserNameView = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserNameView'", TextView.class);
      target.mBookingCounterContainer = finder.findRequiredViewAsType(source, R.id.booking_counter_container, "field 'mBookingCounterContainer'", FrameLayout.class);
      target.mBookingsCounterView = finder.findRequiredViewAsType(source, R.id.bookings_counter, "field 'mBookingsCounterView'", TextView.class);
      target.mPostsCounterView = finder.findRequiredViewAsType(source, R.id.posts_counter, "field 'mPostsCounterView'", TextView.class);
      target.mPurchasesCounterContainer = finder.findRequiredViewAsType(source, R.id.purchases_counter_container, "field 'mPurchasesCounterContainer'", FrameLayout.class);
      target.mPurchasesCounterView = finder.findRequiredViewAsType(source, R.id.purchases_counter, "field 'mPurchasesCounterView'", TextView.class);
      target.mWishesCounterContainer = finder.findRequiredViewAsType(source, R.id.wishes_counter_container, "field 'mWishesCounterContainer'", FrameLayout.class);
      target.mWishesCounterView = finder.findRequiredViewAsType(source, R.id.wishes_counter, "field 'mWishesCounterView'", TextView.class);
      target.mTabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
      View view = finder.findRequiredView(source, R.id.edit_profile_button, "method 'onEditProfileClicked'");
      editProfileButtonView = view;
      // The debouncing listener passes only the first click of a rapid burst to the fragment, so a
      // double tap opens editing once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEditProfileClicked();
        }
      });

      // String fields are filled once at bind time and are not cleared by unbind.
      target.mMyPostsStr = res.getString(R.string.MY_POSTS);
      target.mPurchasesStr = res.getString(R.string.PURCHASES);
      target.mBookingsStr = res.getString(R.string.BOOKINGS);
      target.mWishes = res.getString(R.string.WISHES);
      target.mTitle = res.getString(R.string.MY_ACCOUNT);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mContentContainer = null;
      target.mPhotoView = null;
      target.mUserNameView = null;
      target.mBookingCounterContainer = null;
      target.mBookingsCounterView = null;
      target.mPostsCounterView = null;
      target.mPurchasesCounterContainer = null;
      target.mPurchasesCounterView = null;
      target.mWishesCounterContainer = null;
      target.mWishesCounterView = null;
      target.mTabs = null;
      target.mViewPager = null;

      // The listener is removed so the button no longer holds a reference to the target after
      // unbinding.
      editProfileButtonView.setOnClickListener(null);
      editProfileButtonView = null;

      // Clearing the target last marks this binding as used, which is what the check at the top of
      // unbind tests.
      this.target = null;
    }
  }
}
