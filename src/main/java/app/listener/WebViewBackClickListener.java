/*
 * Back-button listener for the web screen; the debounced click reaches
 * WebViewController.onViewClicked, which sees the same view the user tapped.
 */
package app.listener;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import valneria.viewcontroller.WebViewController;
import valneria.viewcontroller.WebViewController_ViewBinding;

/**
 * Debounced back button of the web screen: forwards each click to WebViewController.onViewClicked,
 * with the clicked view passed through unchanged.
 */
public class WebViewBackClickListener extends DebouncingOnClickListener {
  public final WebViewController_ViewBinding binding;
  public final WebViewController controller;

  /**
   * Both references are stored unchecked; a null controller would only fail when the first
   * accepted click calls onViewClicked.
   */
  public WebViewBackClickListener(WebViewController_ViewBinding binding,
                               WebViewController controller) {
    this.binding = binding;
    this.controller = controller;
  }

  @Override
  public void doClick(View view) {
    controller.onViewClicked(view);
  }
}
