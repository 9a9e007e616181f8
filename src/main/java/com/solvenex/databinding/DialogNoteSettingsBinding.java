/*
 * Binds the dialog_note_settings layout, whose root is a ScrollView, to two buttons, a spinner and
 * seven checkboxes. inflate builds the tree and passes it to bind. bind finds each view by id in a
 * fixed order and reaches the private constructor only if all ten exist, so every field of an
 * instance is non-null. The first missing id produces a NullPointerException that names it, and
 * getRoot returns the ScrollView that bind cast.
 */
package com.solvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenex.R;

public final class DialogNoteSettingsBinding implements ViewBinding {
  /**
   * Unlike the other fields, the root is a ScrollView, so getRoot returns that type and bind casts
   * to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelSettingsButton;

  /**
   * Declared as Spinner; bind throws ClassCastException if the layout uses another widget for this
   * id.
   */
  @NonNull
  public final Spinner defaultCategorySpinner;

  /**
   * Seven CheckBox fields share one type, so only the id used in bind decides which box lands in
   * which field.
   */
  @NonNull
  public final CheckBox includeCategoryCheckBox;

  @NonNull
  public final CheckBox includeDateCheckBox;

  @NonNull
  public final CheckBox includeDomainCheckBox;

  @NonNull
  public final CheckBox includeTimeCheckBox;

  @NonNull
  public final Button saveSettingsButton;

  @NonNull
  public final CheckBox showUserEmailCheckBox;

  @NonNull
  public final CheckBox showUserNameCheckBox;

  @NonNull
  public final CheckBox showUserOutlineCheckBox;

  /**
   * Seven CheckBox parameters share a type, and four of them are adjacent in a row. The argument
   * order in bind must match this list exactly, because a swap compiles silently and mixes up the
   * settings.
   */
  private DialogNoteSettingsBinding(@NonNull ScrollView rootView,
      @NonNull Button cancelSettingsButton, @NonNull Spinner defaultCategorySpinner,
      @NonNull CheckBox includeCategoryCheckBox, @NonNull CheckBox includeDateCheckBox,
      @NonNull CheckBox includeDomainCheckBox, @NonNull CheckBox includeTimeCheckBox,
      @NonNull Button saveSettingsButton, @NonNull CheckBox showUserEmailCheckBox,
      @NonNull CheckBox showUserNameCheckBox, @NonNull CheckBox showUserOutlineCheckBox) {
    this.rootView = rootView;
    this.cancelSettingsButton = cancelSettingsButton;
    this.defaultCategorySpinner = defaultCategorySpinner;
    this.includeCategoryCheckBox = includeCategoryCheckBox;
    this.includeDateCheckBox = includeDateCheckBox;
    this.includeDomainCheckBox = includeDomainCheckBox;
    this.includeTimeCheckBox = includeTimeCheckBox;
    this.saveSettingsButton = saveSettingsButton;
    this.showUserEmailCheckBox = showUserEmailCheckBox;
    this.showUserNameCheckBox = showUserNameCheckBox;
    this.showUserOutlineCheckBox = showUserOutlineCheckBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the ScrollView is returned detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a non-null parent is used only to create the root's LayoutParams.
    View root = inflater.inflate(R.layout.dialog_note_settings, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup, id takes the value being looked up, so a break leaves it pointing at the
    // failed view. Example: if includeTimeCheckBox (sixth) and showUserNameCheckBox (ninth) are
    // both absent, the sixth is reported and the ninth is never checked.
    missingId: {
      id = R.id.cancelSettingsButton;
      Button cancelSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelSettingsButton == null) {
        break missingId;
      }

      id = R.id.defaultCategorySpinner;
      Spinner defaultCategorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (defaultCategorySpinner == null) {
        break missingId;
      }

      id = R.id.includeCategoryCheckBox;
      CheckBox includeCategoryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeCategoryCheckBox == null) {
        break missingId;
      }

      id = R.id.includeDateCheckBox;
      CheckBox includeDateCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeDateCheckBox == null) {
        break missingId;
      }

      id = R.id.includeDomainCheckBox;
      CheckBox includeDomainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeDomainCheckBox == null) {
        break missingId;
      }

      id = R.id.includeTimeCheckBox;
      CheckBox includeTimeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (includeTimeCheckBox == null) {
        break missingId;
      }

      id = R.id.saveSettingsButton;
      Button saveSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (saveSettingsButton == null) {
        break missingId;
      }

      id = R.id.showUserEmailCheckBox;
      CheckBox showUserEmailCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showUserEmailCheckBox == null) {
        break missingId;
      }

      id = R.id.showUserNameCheckBox;
      CheckBox showUserNameCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showUserNameCheckBox == null) {
        break missingId;
      }

      id = R.id.showUserOutlineCheckBox;
      CheckBox showUserOutlineCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (showUserOutlineCheckBox == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The cast throws ClassCastException if
      // the layout's root is not a ScrollView.
      return new DialogNoteSettingsBinding((ScrollView) rootView, cancelSettingsButton,
          defaultCategorySpinner, includeCategoryCheckBox, includeDateCheckBox,
          includeDomainCheckBox, includeTimeCheckBox, saveSettingsButton, showUserEmailCheckBox,
          showUserNameCheckBox, showUserOutlineCheckBox);
    }
    // The error gives the full resource name, such as com.solvenex:id/includeDateCheckBox,
    // so it points to the missing view rather than to a null dereference elsewhere.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName runs only on this failure path, after id was left on the first view that was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
