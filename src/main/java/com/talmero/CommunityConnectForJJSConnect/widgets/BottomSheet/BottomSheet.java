/*
 * Shows a titled single-choice AlertDialog built from a menu resource. menu(int) inflates the
 * resource into a PopupMenu's Menu and keeps that Menu, and show() copies the item titles into the
 * dialog's rows. On a tap the dialog closes and the caller's listener gets the tapped item's id
 * instead of the row index, so menu() has to be called before show() for any rows to appear.
 */
package com.talmero.CommunityConnectForJJSConnect.widgets.BottomSheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A titled list of a menu resource's items. The listener's second argument is the chosen item's
 * id (R.id...), not its position.
 */
public final class BottomSheet {

    public static class Builder {
        private final Context context;
        private Menu menu;
        public String title;
        public boolean cancelable = true;
        public DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Reads the items of the menu resource menuRes. */
        public Builder menu(int menuRes) {
            // The PopupMenu is used only to get a MenuInflater and an empty Menu to fill; it is
            // never shown.
            PopupMenu popup = new PopupMenu(context, new View(context));
            popup.getMenuInflater().inflate(menuRes, popup.getMenu());
            menu = popup.getMenu();
            return this;
        }

        public void show() {
            // If menu() was never called, count is 0 and the dialog shows only its title.
            final int count = menu == null ? 0 : menu.size();
            CharSequence[] labels = new CharSequence[count];
            for (int i = 0; i < count; i++)
                labels[i] = menu.getItem(i).getTitle();
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setCancelable(cancelable)
                    .setItems(labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Rows follow the menu's order, so which maps straight back to
                            // getItem(which); tapping the second row passes the second item's id.
                            if (listener != null)
                                listener.onClick(dialog, menu.getItem(which).getItemId());
                        }
                    })
                    .show();
        }
    }
}
