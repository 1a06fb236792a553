/*
 * Looks up the WebView of WebSocialLoginFragment in the source and stores it in mWebView. The
 * unbinder sets the field back to null and works only once.
 */
package com.ralvevex.app1019.fragments.account;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ralvevex.app1019.R;

/**
 * Binds the WebView of WebSocialLoginFragment from the given source.
 */
public class WebSocialLoginFragment$$ViewBinder<T extends WebSocialLoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebSocialLoginFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if web_view is missing from the layout or is not a WebView.
      target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because target is already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;

      this.target = null;
    }
  }
}
