/*
 * A DialogFragment with a single button, so the fragment manager rebuilds the dialog after a
 * configuration change. The close button has a null listener, so tapping it only dismisses the
 * dialog, and requireContext throws if the fragment is detached.
 */
package app.booster;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.privovia.gameboosterxfree.R;

/**
 * Thanks the user after a verified premium purchase.
 */
public class PurchaseSuccessSheet extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.purchase_thanks)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
