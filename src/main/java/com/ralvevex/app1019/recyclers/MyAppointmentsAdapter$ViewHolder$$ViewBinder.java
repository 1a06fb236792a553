/*
 * Fills a MyAppointmentsAdapter.ViewHolder from its appointment item layout. bind reads the app's
 * resources from the source's context. The InnerUnbinder looks up the date, hour-and-weekday,
 * title and decline views by id and loads the app_name string into mAppName. unbind clears the
 * four view fields, and a second call throws.
 */
package com.ralvevex.app1019.recyclers;

import android.content.res.Resources;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

public class MyAppointmentsAdapter$ViewHolder$$ViewBinder<T extends MyAppointmentsAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new InnerUnbinder<>(target, finder, source, res);
  }

  protected static class InnerUnbinder<T extends MyAppointmentsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source, Resources res) {
      this.target = target;

      target.mDateView = finder.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", TextView.class);
      target.mHourDayWeekView = finder.findRequiredViewAsType(source, R.id.hour_dayweek, "field 'mHourDayWeekView'", TextView.class);
      target.mTitleView = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
      target.mDeclineButton = finder.findRequiredViewAsType(source, R.id.decline_button, "field 'mDeclineButton'", TextView.class);
      // The string is resolved from resources once per binding, not on each row bind.
      target.mAppName = res.getString(R.string.app_name);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Only the view fields are cleared here; mAppName keeps its string.
      target.mDateView = null;
      target.mHourDayWeekView = null;
      target.mTitleView = null;
      target.mDeclineButton = null;

      this.target = null;
    }
  }
}
