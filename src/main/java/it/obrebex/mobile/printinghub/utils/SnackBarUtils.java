/*
 * Shows Material Snackbar messages anchored to a given view, in four styles: a long message in
 * white text on the primary-colour background, an indefinite message with a labelled action, and
 * two indefinite "TryAgain" prompts that restart the calling activity. The class keeps no state,
 * and each static method builds, configures and shows its own Snackbar.
 */
package it.obrebex.mobile.printinghub.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import it.obrebex.mobile.printinghub.R;

public class SnackBarUtils {

    public static void showSnackbarTypeOne(View view, String message){

        // Creo uno Spannable con il messagio da mostrare all'utente
        SpannableStringBuilder snackbarText = new SpannableStringBuilder(message);
        // The colour is resolved through the view's context so the span gets a real ARGB value
        // rather than a resource id.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(view.getContext(), android.R.color.white));

        //rendiamo visibile al l'utente il valore del testo(non trasparente...)
        snackbarText.setSpan(foregroundColorSpan, 0, snackbarText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Snackbar snackbar = Snackbar.make(view, snackbarText, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);

        //setto il colore di sfondo della snackbar
        View v = snackbar.getView();
        // setBackgroundResource takes the colour resource id and replaces the Snackbar view's
        // whole background.
        v.setBackgroundResource(R.color.colorPrimary);

        //visualizzo all utente la snackbar
        snackbar.show();
    }

    public static void showSnackbarTypeTwo(View view, String message){

        Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced. The action
        // is given no click listener.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction("Action", null).show();
    }

    public static void showSnackbarTypeThree(View view, final Activity activity){

        // The message text is fixed here, so every caller shows the same prompt.
        Snackbar.make(view, "NoInternetConnectivity", Snackbar.LENGTH_INDEFINITE).setAction("TryAgain", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is read before finish so the activity can be relaunched with the same
                // intent and extras it started with.
                Intent getIntent = activity.getIntent();
                activity.finish();
                activity.startActivity(getIntent);
            }
        }).setActionTextColor(Color.CYAN)
                .addCallback(new Snackbar.Callback(){

                    // Both callbacks only delegate to the base class and add no behaviour of their
                    // own.
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                })
                .show();
    }

    /**
     * This behaves like the type-three prompt, except that the caller supplies the message text.
     */
    public static void showSnackbarTypeFour(View view, final Activity activity, String messageUser){

        Snackbar.make(view, messageUser, Snackbar.LENGTH_INDEFINITE).setAction("TryAgain", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getIntent = activity.getIntent();
                activity.finish();
                activity.startActivity(getIntent);
            }
        }).setActionTextColor(Color.CYAN)
                .addCallback(new Snackbar.Callback(){

                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                    }
                })
                .show();
    }

}
