/*
 * Receives each frames-per-second value from the ticker and writes it into the overlay's text view
 * using the controller's format. It does nothing while the text view is null, for example when the
 * layout has no view with that id.
 */
package fps.overlay;

import android.widget.TextView;

public class FpsTextBinder implements FpsListener {

    public final FpsOverlay.OverlayController controller;

    public FpsTextBinder(FpsOverlay.OverlayController overlayController) {
        this.controller = overlayController;
    }

    @Override
    public void onFpsChanged(double fps) {
        TextView fpsText = this.controller.fpsText;
        if(fpsText != null) {
            fpsText.setText(this.controller.fpsFormat.format(fps));
        }
    }
}
