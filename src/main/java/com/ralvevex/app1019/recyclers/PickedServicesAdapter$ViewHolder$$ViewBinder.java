/*
 * Connects one picked-service tag's views to the ViewHolder and disconnects them again. bind
 * creates an InnerUnbinder whose constructor finds each view by id in source and writes it into
 * the holder. unbind clears the four fields and then its target, so a second unbind throws.
 */
package com.ralvevex.app1019.recyclers;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the name, duration, price and remove button of one picked-service tag.
 */
public class PickedServicesAdapter$ViewHolder$$ViewBinder<T extends PickedServicesAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PickedServicesAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mNameView = finder.findRequiredViewAsType(source, R.id.picked_service_name, "field 'mNameView'", TextView.class);
      target.mDurationView = finder.findRequiredViewAsType(source, R.id.picked_service_duration, "field 'mDurationView'", TextView.class);
      target.mPriceView = finder.findRequiredViewAsType(source, R.id.picked_service_price, "field 'mPriceView'", TextView.class);
      // The remove button is looked up as a TextView, so the layout must declare it as one, or
      // binding throws with this field name in the message.
      target.mRemoveButton = finder.findRequiredViewAsType(source, R.id.remove_service_button, "field 'mRemoveButton'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mNameView = null;
      target.mDurationView = null;
      target.mPriceView = null;
      target.mRemoveButton = null;

      this.target = null;
    }
  }
}
