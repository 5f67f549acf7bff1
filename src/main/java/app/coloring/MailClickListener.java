/*
 * Click handler that opens a chooser to compose an email to the given address, with the subject
 * and greeting taken from string resources. If building or starting the chooser throws, a toast
 * naming the address is posted through UiThread.handler and the exception is logged.
 */
package app.coloring;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import common.Logger;
import ross.coloring.R;
import tasks.ToastShowRunnable;
import util.UiThread;

public final class MailClickListener implements View.OnClickListener {
    public final String mail;
    public final Context context;

    public MailClickListener(String mail, Context context) {
        this.mail = mail;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        final String mail = this.mail;
        final Context c = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mail, "$mail");
        // ACTION_SENDTO with a mailto: URI limits the offered targets to apps that handle email
        // addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, c.getString(R.string.email_hello));
        try  {
            Intent chooser = Intent.createChooser(intent, c.getString(R.string.email_chooser));
            c.startActivity(chooser);
        } catch (Exception e) {
            // The address is formatted into the email_not_found message so the user can still see
            // where to write.
            String string = c.getString(R.string.email_not_found, mail);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "c.getString(R.string.email_not_found, mail)");
            UiThread.handler.post(new ToastShowRunnable(c, string, 4));
            Logger.error(e);
        }
    }
}
