/*
 * A dialog button listener holding only a mode. Each click passes the dialog and the clicked
 * button index to e90.a in mode 0, or to e90.b otherwise.
 */
package app.callbacks;

import android.content.DialogInterface;

import yads.e90;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public DialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
            switch (mode) {
                case 0:
                    e90.a(dialogInterface, which);
                    break;
                default:
                    e90.b(dialogInterface, which);
                    break;
                }
        }

}
