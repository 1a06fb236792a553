/*
 * Binds WebPaymentFragment's mWebView to R.id.web_view and mProgressBar to R.id.web_progress, and
 * clears both again. The InnerUnbinder constructor does both lookups, and each fails when its view
 * is missing or of another type. unbind nulls both fields and its own target reference, so calling
 * it twice throws IllegalStateException.
 */
package com.ralvevex.app1019.fragments.shop;

import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Connects the web view and the progress bar of WebPaymentFragment to their views.
 */
public class WebPaymentFragment$$ViewBinder<T extends WebPaymentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebPaymentFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;
      target.mProgressBar = null;

      this.target = null;
    }
  }
}
