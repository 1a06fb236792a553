/*
 * Finds the required hour_text TextView for HourAdapter.ViewHolder and returns an unbinder that
 * clears it. No click listener is bound here, because each slot gets its listener when the adapter
 * binds it.
 */
package com.ralvevex.app1019.recyclers;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the time text of one free slot.
 */
public class HourAdapter$ViewHolder$$ViewBinder<T extends HourAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HourAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Throws if the slot layout has no hour_text view.
      target.mHourView = finder.findRequiredViewAsType(source, R.id.hour_text, "field 'mHourView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHourView = null;

      this.target = null;
    }
  }
}
