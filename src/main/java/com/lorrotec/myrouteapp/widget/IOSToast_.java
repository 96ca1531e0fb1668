/*
 * Binds the inherited line1, line2 and progressBar fields of a custom toast view. The constructor
 * registers this view as a listener on its own notifier. onFinishInflate inflates the
 * ios_styled_toast layout into this view and then fires that notifier. Its callback,
 * onViewChanged, looks up the three child views by id through internalFindViewById.
 */
package com.lorrotec.myrouteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorrotec.myrouteapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IOSToast_
    extends IOSToast
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  private boolean inflated = false;

  public IOSToast_(Context context, AttributeSet attrs) {
    super(context, attrs);
    initInjector();
  }

  // Registers this view on its own notifier, then restores the previous one
  private void initInjector() {
    OnViewChangedNotifier previousMainInjector = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousMainInjector);
  }

  @Override
  public < T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    line1 = finder.internalFindViewById(R.id.line1);
    line2 = finder.internalFindViewById(R.id.line2);
    progressBar = finder.internalFindViewById(R.id.progress);
  }

  @Override
  public void onFinishInflate() {
    // The flag makes sure the layout is inflated and the fields are bound only once, even if
    // onFinishInflate is called again.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.ios_styled_toast, this);
      injector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
