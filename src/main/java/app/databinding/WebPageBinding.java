/*
 * Holds the views of a page with a header above a content area. The header has a logo, a title,
 * and back, info and close buttons; the content area contains a WebView and a ProgressBar. Each
 * reference is assigned once in the constructor. Loading pages, showing progress and handling the
 * buttons are left to the code that reads these fields.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.ImageView backButton;
    @androidx.annotation.NonNull
    public final android.widget.ImageView closeButton;
    @androidx.annotation.NonNull
    public final android.widget.ImageView infoButton;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    public final android.widget.ImageView logoImage;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.webkit.WebView webView;
    /**
     * Here rootLayout is a constructor argument, because WebPageBindingImpl passes the root from
     * slot 0 along with the other views.
     */
    public WebPageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView backButton, android.widget.ImageView closeButton, 
        android.widget.ImageView infoButton, androidx.constraintlayout.widget.ConstraintLayout contentLayout, 
        android.widget.ImageView logoImage, androidx.constraintlayout.widget.ConstraintLayout headerLayout, 
        android.widget.ProgressBar progressBar, android.widget.LinearLayout rootLayout, 
        android.widget.TextView titleText, android.webkit.WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.closeButton = closeButton;
        this.infoButton = infoButton;
        this.contentLayout = contentLayout;
        this.logoImage = logoImage;
        this.headerLayout = headerLayout;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.webView = webView;
    }

}
