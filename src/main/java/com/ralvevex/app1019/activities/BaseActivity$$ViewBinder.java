/*
 * bind reads Resources and Theme from the source's context and passes them to bindToTarget, which
 * sets mDefaultBrandColor from colorPrimary. It returns Unbinder.EMPTY because an int field holds
 * no view to release.
 */
package com.ralvevex.app1019.activities;

import com.ralvevex.app1019.R;

/**
 * BaseActivity has resource bindings only; subclasses' binders call bindToTarget first.
 */
public class BaseActivity$$ViewBinder<T extends com.ralvevex.app1019.activities.BaseActivity> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(butterknife.internal.Finder finder, T target, Object source) {
    android.content.Context context = finder.getContext(source);
    android.content.res.Resources res = context.getResources();
    android.content.res.Resources.Theme theme = context.getTheme();
    bindToTarget(target, res, theme);
    return butterknife.Unbinder.EMPTY;
  }

  protected static void bindToTarget(com.ralvevex.app1019.activities.BaseActivity target, android.content.res.Resources res, android.content.res.Resources.Theme theme) {
    // The colour is looked up with the activity's own Resources and Theme, taken from its context
    // in bind.
    target.mDefaultBrandColor = butterknife.internal.Utils.getColor(res, theme, R.color.colorPrimary);
  }
}
