/*
 * Adapts an AppCompatDialog to KeyEventDispatcher.Component: superDispatchKeyEvent passes each key
 * event to the dialog's c method and returns that boolean unchanged.
 */
package app.compat;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.KeyEventDispatcher;

public final class DialogKeyDispatcher implements KeyEventDispatcher.Component {
    public final AppCompatDialog dialog;

    public DialogKeyDispatcher(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override // androidx.core.view.KeyEventDispatcher.Component
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        return this.dialog.c(keyEvent);
    }
}
