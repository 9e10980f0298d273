/*
 * WebView that configures itself in both constructors: transparent background, software rendering,
 * JavaScript on, mixed HTTP content blocked on API 21+, and a client and key listener built around
 * this view. Its last step calls setupViews on the hosting CommonActivity, so the view must be
 * inflated with a CommonActivity as its context.
 */
package com.VeltaVio.safecon.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.VeltaVio.safecon.common.CommonActivity;

import unnamed.CustomKeyListener;
import unnamed.CustomWebViewClient;

public class CustomWebView extends WebView {

  public static final int defaultFlag = 0;

  public final Context context;

  public CustomWebView( Context context, AttributeSet attributeSet ) {
    super( context, attributeSet );
    this.context = context;
    setupWebView();
  }

  public CustomWebView( Context context, AttributeSet attributeSet, int defStyle ) {
    super( context, attributeSet, defStyle );
    this.context = context;
    setupWebView();
  }

  public final void setupWebView() {
    setBackgroundColor( Color.TRANSPARENT );

    int deviceOSVersion = Build.VERSION.SDK_INT;
    // Renders the whole view in software instead of on the hardware-accelerated path.
    setLayerType( View.LAYER_TYPE_SOFTWARE, null );

    if ( deviceOSVersion >= Build.VERSION_CODES.LOLLIPOP ) {
      getSettings().setMixedContentMode( WebSettings.MIXED_CONTENT_NEVER_ALLOW );
    }
    getSettings().setJavaScriptEnabled( true );
    setWebViewClient( new CustomWebViewClient( this ) );

    setOnKeyListener( new CustomKeyListener( this ) );

    // A context that is not a CommonActivity, such as an application context, throws
    // ClassCastException here; setupViews runs while this view is still being constructed, before
    // it is attached to a window.
    CommonActivity commonActivity = (CommonActivity) getContext();
    commonActivity.setupViews();
  }
}
