/*
 * Binds the dialog_news_supply_overlay layout to nine typed view references plus its LinearLayout
 * root. The flow is inflate, then bind, then the private constructor, so an instance exists only
 * when every required view was found. bind checks the ids one at a time and throws a
 * NullPointerException for the first one that is absent. getRoot gives back the view that bind was
 * handed.
 */
package com.solvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenex.R;

public final class DialogNewsSupplyOverlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * newsCenterPanel is a LinearLayout just like the root, but it is a separate field found by its
   * own id. Keep the two apart when editing the layout.
   */
  @NonNull
  public final LinearLayout newsCenterPanel;

  @NonNull
  public final View newsLeftExitZone;

  @NonNull
  public final TextView newsOverlaySubtitle;

  @NonNull
  public final TextView newsOverlayTitle;

  @NonNull
  public final Button newsProfileButton;

  /**
   * Each field is found by id under the root, so the nesting in the layout may change freely as
   * long as each id and view type stay the same. A changed type makes the assignment in bind fail
   * with ClassCastException.
   */
  @NonNull
  public final RecyclerView newsRecycler;

  @NonNull
  public final View newsRightExitZone;

  @NonNull
  public final Button newsSettingsButton;

  @NonNull
  public final SwipeRefreshLayout newsSwipeRefresh;

  /**
   * Several Button and View parameters sit next to each other, so the order here must match the
   * call in bind; a swap would still compile.
   */
  private DialogNewsSupplyOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newsCenterPanel, @NonNull View newsLeftExitZone,
      @NonNull TextView newsOverlaySubtitle, @NonNull TextView newsOverlayTitle,
      @NonNull Button newsProfileButton, @NonNull RecyclerView newsRecycler,
      @NonNull View newsRightExitZone, @NonNull Button newsSettingsButton,
      @NonNull SwipeRefreshLayout newsSwipeRefresh) {
    this.rootView = rootView;
    this.newsCenterPanel = newsCenterPanel;
    this.newsLeftExitZone = newsLeftExitZone;
    this.newsOverlaySubtitle = newsOverlaySubtitle;
    this.newsOverlayTitle = newsOverlayTitle;
    this.newsProfileButton = newsProfileButton;
    this.newsRecycler = newsRecycler;
    this.newsRightExitZone = newsRightExitZone;
    this.newsSettingsButton = newsSettingsButton;
    this.newsSwipeRefresh = newsSwipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewsSupplyOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached, and the caller must attach it before it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewsSupplyOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only supplies LayoutParams for the root.
    // Attaching happens in the next step, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_news_supply_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewsSupplyOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so after a break it names the first view that came back
    // null. For example, if the title and the recycler are both missing, the title is reported
    // because it is checked fourth and the recycler sixth.
    missingId: {
      id = R.id.newsCenterPanel;
      LinearLayout newsCenterPanel = ViewBindings.findChildViewById(rootView, id);
      if (newsCenterPanel == null) {
        break missingId;
      }

      id = R.id.newsLeftExitZone;
      View newsLeftExitZone = ViewBindings.findChildViewById(rootView, id);
      if (newsLeftExitZone == null) {
        break missingId;
      }

      id = R.id.newsOverlaySubtitle;
      TextView newsOverlaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (newsOverlaySubtitle == null) {
        break missingId;
      }

      id = R.id.newsOverlayTitle;
      TextView newsOverlayTitle = ViewBindings.findChildViewById(rootView, id);
      if (newsOverlayTitle == null) {
        break missingId;
      }

      id = R.id.newsProfileButton;
      Button newsProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (newsProfileButton == null) {
        break missingId;
      }

      id = R.id.newsRecycler;
      RecyclerView newsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (newsRecycler == null) {
        break missingId;
      }

      id = R.id.newsRightExitZone;
      View newsRightExitZone = ViewBindings.findChildViewById(rootView, id);
      if (newsRightExitZone == null) {
        break missingId;
      }

      id = R.id.newsSettingsButton;
      Button newsSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsButton == null) {
        break missingId;
      }

      id = R.id.newsSwipeRefresh;
      SwipeRefreshLayout newsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (newsSwipeRefresh == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new DialogNewsSupplyOverlayBinding((LinearLayout) rootView, newsCenterPanel,
          newsLeftExitZone, newsOverlaySubtitle, newsOverlayTitle, newsProfileButton, newsRecycler,
          newsRightExitZone, newsSettingsButton, newsSwipeRefresh);
    }
    // The message carries the full resource name, such as com.solvenex:id/newsSwipeRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName runs only on this failure path, so a successful bind never touches
    // Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
