package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an alert dialog from a title, a message and two buttons.
 */
public final class DialogHelper {

    public static class Params {
        public CharSequence title;
        public CharSequence message;
    }

    public static class Builder {

        public final Params params = new Params();
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        public AlertDialog create() {
            return builder.setTitle(params.title).setMessage(params.message).create();
        }
    }
}
