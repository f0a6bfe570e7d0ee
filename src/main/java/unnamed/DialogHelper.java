/*
 * Holds the title and message in params and copies them onto the underlying AlertDialog.Builder
 * only when create runs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds an alert dialog whose title and message are set as fields.
 */
public final class DialogHelper {

    public static class Params {
        public CharSequence title;
        public CharSequence message;
    }

    public static class Builder extends AlertDialog.Builder {

        public final Params params = new Params();

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AlertDialog create() {
            setTitle(params.title);
            setMessage(params.message);
            return super.create();
        }
    }
}
