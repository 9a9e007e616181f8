/*
 * Binds the dialog_note layout, a LinearLayout root holding three buttons and one text input.
 * Callers inflate or bind, and the private constructor runs only after all four views are found,
 * so the fields are never null. A missing view ends binding with a NullPointerException naming its
 * id.
 */
package com.solvenex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenex.R;

public final class DialogNoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelNoteButton;

  /**
   * Declared as EditText, so bind throws ClassCastException if the layout gives this id a
   * different widget type.
   */
  @NonNull
  public final EditText noteInput;

  @NonNull
  public final Button saveNoteButton;

  @NonNull
  public final Button selectCategoryButton;

  /**
   * Three Button parameters sit around the EditText, so keep their order in line with the call in
   * bind; swapped buttons would still compile.
   */
  private DialogNoteBinding(@NonNull LinearLayout rootView, @NonNull Button cancelNoteButton,
      @NonNull EditText noteInput, @NonNull Button saveNoteButton,
      @NonNull Button selectCategoryButton) {
    this.rootView = rootView;
    this.cancelNoteButton = cancelNoteButton;
    this.noteInput = noteInput;
    this.saveNoteButton = saveNoteButton;
    this.selectCategoryButton = selectCategoryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here. A parent only supplies LayoutParams, and attaching happens
    // in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in field order, and id always holds the id of the current lookup. If noteInput
    // and saveNoteButton are both missing, the error names noteInput, the second check, rather
    // than saveNoteButton, the third.
    missingId: {
      id = R.id.cancelNoteButton;
      Button cancelNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelNoteButton == null) {
        break missingId;
      }

      id = R.id.noteInput;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.saveNoteButton;
      Button saveNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNoteButton == null) {
        break missingId;
      }

      id = R.id.selectCategoryButton;
      Button selectCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCategoryButton == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast fails if the layout root is not a
      // LinearLayout.
      return new DialogNoteBinding((LinearLayout) rootView, cancelNoteButton, noteInput,
          saveNoteButton, selectCategoryButton);
    }
    // The name looks like com.solvenex:id/noteInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
