/*
 * Refresh-button listener for the web screen, sharing WebViewController.onViewClicked with the
 * back button.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.WebViewController;
import valneria.viewcontroller.WebViewController_ViewBinding;

/**
 * Debounced refresh button of the web screen: forwards each click that DebouncingOnClickListener
 * lets through to WebViewController.onViewClicked, passing the clicked view unchanged.
 */
public class WebViewRefreshClickListener extends DebouncingOnClickListener {
  public final WebViewController_ViewBinding binding;
  public final WebViewController controller;

  public WebViewRefreshClickListener(WebViewController_ViewBinding binding,
                              WebViewController controller) {
    this.binding = binding;
    this.controller = controller;
  }

  /**
   * Overrides doClick rather than onClick, so a double tap on refresh reaches the controller once;
   * the base class's shared flag also briefly blocks the back button.
   */
  @Override
  public void doClick(View view) {
    controller.onViewClicked(view);
  }
}
