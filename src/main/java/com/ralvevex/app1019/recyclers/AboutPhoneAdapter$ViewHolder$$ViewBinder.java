/*
 * Wires an AboutPhoneAdapter.ViewHolder to its inflated row. bind builds an InnerUnbinder, and its
 * constructor looks up the phone text view and attaches a debounced click handler on the phone
 * view that calls onPhoneClicked. unbind reverses both steps and may run only once, because a
 * second call finds target already null and throws.
 */
package com.ralvevex.app1019.recyclers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class AboutPhoneAdapter$ViewHolder$$ViewBinder<T extends AboutPhoneAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AboutPhoneAdapter.ViewHolder> implements Unbinder {
    protected T target;

    private View view2131689902;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mPhoneText = finder.findRequiredViewAsType(source, R.id.phone_text, "field 'mPhoneText'", TextView.class);
      view = finder.findRequiredView(source, R.id.phone, "method 'onPhoneClicked'");
      // The clicked view is kept so that unbind can detach the listener from the same view;
      // otherwise the listener would keep a reference to the holder.
      view2131689902 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhoneClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPhoneText = null;

      view2131689902.setOnClickListener(null);
      view2131689902 = null;

      this.target = null;
    }
  }
}
