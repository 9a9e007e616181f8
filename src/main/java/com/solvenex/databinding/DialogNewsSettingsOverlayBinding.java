/*
 * Wraps the dialog_news_settings_overlay layout in typed references: either inflate call builds
 * the view tree and hands it to bind, which finds eight buttons and two exit-zone views by id and
 * only then calls the private constructor. Because bind is the only caller of the constructor,
 * every instance holds a non-null reference in each field. getRoot returns the same LinearLayout
 * that bind received. A missing id stops binding with a NullPointerException that names that id,
 * so a partly filled binding is never returned.
 */
package com.solvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenex.R;

public final class DialogNewsSettingsOverlayBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it is given to LinearLayout, so a layout with
   * another root type fails with ClassCastException, but only after all ten lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button newsSettingsHealthButton;

  @NonNull
  public final Button newsSettingsHelpButton;

  @NonNull
  public final Button newsSettingsLanguageButton;

  /**
   * The two exit zones are typed as plain View, so only View methods are available on them without
   * a cast.
   */
  @NonNull
  public final View newsSettingsLeftExitZone;

  @NonNull
  public final Button newsSettingsLogButton;

  @NonNull
  public final View newsSettingsRightExitZone;

  @NonNull
  public final Button newsSettingsScreenModeButton;

  @NonNull
  public final Button newsSettingsSourcesButton;

  @NonNull
  public final Button newsSettingsViewModeButton;

  @NonNull
  public final Button newsSettingsZaychikButton;

  /**
   * Stores the references as given. The argument order must match bind's final call: several
   * Button parameters sit next to each other, so swapping two of them still compiles but wires the
   * wrong button to the wrong field.
   */
  private DialogNewsSettingsOverlayBinding(@NonNull LinearLayout rootView,
      @NonNull Button newsSettingsHealthButton, @NonNull Button newsSettingsHelpButton,
      @NonNull Button newsSettingsLanguageButton, @NonNull View newsSettingsLeftExitZone,
      @NonNull Button newsSettingsLogButton, @NonNull View newsSettingsRightExitZone,
      @NonNull Button newsSettingsScreenModeButton, @NonNull Button newsSettingsSourcesButton,
      @NonNull Button newsSettingsViewModeButton, @NonNull Button newsSettingsZaychikButton) {
    this.rootView = rootView;
    this.newsSettingsHealthButton = newsSettingsHealthButton;
    this.newsSettingsHelpButton = newsSettingsHelpButton;
    this.newsSettingsLanguageButton = newsSettingsLanguageButton;
    this.newsSettingsLeftExitZone = newsSettingsLeftExitZone;
    this.newsSettingsLogButton = newsSettingsLogButton;
    this.newsSettingsRightExitZone = newsSettingsRightExitZone;
    this.newsSettingsScreenModeButton = newsSettingsScreenModeButton;
    this.newsSettingsSourcesButton = newsSettingsSourcesButton;
    this.newsSettingsViewModeButton = newsSettingsViewModeButton;
    this.newsSettingsZaychikButton = newsSettingsZaychikButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewsSettingsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and the caller has to add it
    // to a container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewsSettingsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent is used by LayoutInflater only to build
    // LayoutParams for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_news_settings_overlay, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewsSettingsOverlayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its id into id before the lookup, so a failed check that breaks out of the
    // block leaves id holding that view's id. The checks run in a fixed order. For example, if
    // both the log button (checked fifth) and the sources button (checked eighth) are absent, only
    // the log button is reported.
    missingId: {
      id = R.id.newsSettingsHealthButton;
      Button newsSettingsHealthButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsHealthButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsHelpButton;
      Button newsSettingsHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsHelpButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsLanguageButton;
      Button newsSettingsLanguageButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsLanguageButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsLeftExitZone;
      View newsSettingsLeftExitZone = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsLeftExitZone == null) {
        break missingId;
      }

      id = R.id.newsSettingsLogButton;
      Button newsSettingsLogButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsLogButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsRightExitZone;
      View newsSettingsRightExitZone = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsRightExitZone == null) {
        break missingId;
      }

      id = R.id.newsSettingsScreenModeButton;
      Button newsSettingsScreenModeButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsScreenModeButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsSourcesButton;
      Button newsSettingsSourcesButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsSourcesButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsViewModeButton;
      Button newsSettingsViewModeButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsViewModeButton == null) {
        break missingId;
      }

      id = R.id.newsSettingsZaychikButton;
      Button newsSettingsZaychikButton = ViewBindings.findChildViewById(rootView, id);
      if (newsSettingsZaychikButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null.
      return new DialogNewsSettingsOverlayBinding((LinearLayout) rootView,
          newsSettingsHealthButton, newsSettingsHelpButton, newsSettingsLanguageButton,
          newsSettingsLeftExitZone, newsSettingsLogButton, newsSettingsRightExitZone,
          newsSettingsScreenModeButton, newsSettingsSourcesButton, newsSettingsViewModeButton,
          newsSettingsZaychikButton);
    }
    // The name has the form package:type/entry, for example
    // com.solvenex:id/newsSettingsLogButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Java keeps labels apart from variable names, so this String can share the name missingId
    // with the block label above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
