/*
 * Binds the dialog_notes layout to five buttons, a RecyclerView and a title TextView beneath a
 * LinearLayout root. Either inflate overload builds the tree and calls bind. bind checks each id
 * in turn and calls the private constructor only when all seven are present, so fields are never
 * null. A missing id ends in a NullPointerException naming it, and getRoot hands back the root
 * that bind cast.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvenex.R;

public final class DialogNotesBinding implements ViewBinding {
  /**
   * Filled from the cast in bind, so the layout root must be a LinearLayout or binding fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button closeNotesButton;

  @NonNull
  public final Button createNoteButton;

  @NonNull
  public final Button notesAdvancedButton;

  @NonNull
  public final Button notesCategoryButton;

  @NonNull
  public final Button notesCategoryFilterButton;

  /**
   * Declared as RecyclerView; bind throws ClassCastException if the layout gives this id a
   * different view type.
   */
  @NonNull
  public final RecyclerView notesRecyclerView;

  @NonNull
  public final Button notesSettingsButton;

  @NonNull
  public final TextView notesTitle;

  /**
   * Five Button parameters sit in a row, so their order must match the call in bind; a swap would
   * compile and mix up the handlers callers attach.
   */
  private DialogNotesBinding(@NonNull LinearLayout rootView, @NonNull Button closeNotesButton,
      @NonNull Button createNoteButton, @NonNull Button notesAdvancedButton,
      @NonNull Button notesCategoryButton, @NonNull Button notesCategoryFilterButton,
      @NonNull RecyclerView notesRecyclerView, @NonNull Button notesSettingsButton,
      @NonNull TextView notesTitle) {
    this.rootView = rootView;
    this.closeNotesButton = closeNotesButton;
    this.createNoteButton = createNoteButton;
    this.notesAdvancedButton = notesAdvancedButton;
    this.notesCategoryButton = notesCategoryButton;
    this.notesCategoryFilterButton = notesCategoryFilterButton;
    this.notesRecyclerView = notesRecyclerView;
    this.notesSettingsButton = notesSettingsButton;
    this.notesTitle = notesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is returned unattached, and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. A non-null parent only supplies LayoutParams, and the next step
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before looking it up, so a break leaves id on the first missing view. If
    // notesCategoryButton (fourth) and notesTitle (seventh) are both absent, the error names
    // notesCategoryButton.
    missingId: {
      id = R.id.closeNotesButton;
      Button closeNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (closeNotesButton == null) {
        break missingId;
      }

      id = R.id.createNoteButton;
      Button createNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (createNoteButton == null) {
        break missingId;
      }

      id = R.id.notesAdvancedButton;
      Button notesAdvancedButton = ViewBindings.findChildViewById(rootView, id);
      if (notesAdvancedButton == null) {
        break missingId;
      }

      id = R.id.notesCategoryButton;
      Button notesCategoryButton = ViewBindings.findChildViewById(rootView, id);
      if (notesCategoryButton == null) {
        break missingId;
      }

      id = R.id.notesCategoryFilterButton;
      Button notesCategoryFilterButton = ViewBindings.findChildViewById(rootView, id);
      if (notesCategoryFilterButton == null) {
        break missingId;
      }

      id = R.id.notesRecyclerView;
      RecyclerView notesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notesRecyclerView == null) {
        break missingId;
      }

      id = R.id.notesSettingsButton;
      Button notesSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (notesSettingsButton == null) {
        break missingId;
      }

      id = R.id.notesTitle;
      TextView notesTitle = ViewBindings.findChildViewById(rootView, id);
      if (notesTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root is then cast to LinearLayout.
      return new DialogNotesBinding((LinearLayout) rootView, closeNotesButton, createNoteButton,
          notesAdvancedButton, notesCategoryButton, notesCategoryFilterButton, notesRecyclerView,
          notesSettingsButton, notesTitle);
    }
    // Reports a name like com.solvenex:id/notesTitle, which matches the id in the layout
    // file.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource lookup happens only on this failure path, so successful binds never call
    // getResources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
