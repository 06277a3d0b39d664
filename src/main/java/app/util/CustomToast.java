/*
 * Builds and shows a styled toast. A ToastBuilder collects settings in public fields. show()
 * copies them into a new CustomToast, inflates the styleable layout, restyles the layout's
 * GradientDrawable background and its TextView, and adds an optional icon with matching padding.
 * It then wraps the inflated container in a Toast and shows it. Zero or negative values leave the
 * layout's own styling in place. The CustomToast view itself is never shown: it only holds the
 * copied settings and supplies the Context and Resources.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.privovia.gameboosterxfree.R;

import java.util.Locale;

@SuppressLint({"ViewConstructor"})
public class CustomToast extends LinearLayout {
    // A value of 0 keeps the layout's color, so fully transparent black cannot be requested this
    // way.
    public int backgroundColor;
    public int cornerRadius;
    public int duration;
    // When true, the background alpha becomes the fullBackgroundAlpha resource instead of
    // defaultBackgroundAlpha.
    public boolean fullBackground;
    public int gravity;
    public int iconResId;
    // Root of the inflated layout and the view the toast displays. It is null until show() sets
    // it.
    public LinearLayout container;
    public String message;
    public TextView messageView;
    public int strokeColor;
    public int strokeWidth;
    public int textColor;
    public float textSize;
    // Created by show(), so it is null before then.
    public Toast toast;
    public int typefaceResId;

    // Callers set the public fields and then call show(). The fields are read once, through the
    // CustomToast constructor, so later changes do not affect a toast already shown.
    public static class ToastBuilder {
        public int backgroundColor;
        public final Context context;
        public int cornerRadius;
        /**
         * The default of 0 equals Toast.LENGTH_SHORT.
         */
        public int duration;
        public boolean fullBackground;
        public int gravity;
        public int iconResId;
        public String message;
        public int strokeColor;
        public int strokeWidth;
        public int textColor;
        public float textSize;
        public int typefaceResId;
        /**
         * The CustomToast from the latest show(). Each call replaces it.
         */
        public CustomToast view;

        public ToastBuilder(Context context) {
            // Corner radius -1 keeps the layout's radius.
            this.cornerRadius = -1;
            this.gravity = Gravity.BOTTOM;
            this.context = context;
        }

        /**
         * Each call builds a new view and Toast from the current field values, so calling it twice
         * shows two toasts.
         */
        public void show() {
            CustomToast customToast = new CustomToast(this);
            this.view = customToast;
            // The layout is inflated with no parent, so getRootView() below returns the inflated
            // view itself.
            View inflate = LinearLayout.inflate(customToast.getContext(), R.layout.styleable_layout, null);
            customToast.container = (LinearLayout) inflate.getRootView();
            customToast.messageView = (TextView) inflate.findViewById(R.id.textview);
            // mutate() gives this toast its own drawable state, so changing the alpha, stroke and
            // color does not alter other users of the same background resource. The cast requires
            // the layout background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) customToast.container.getBackground().mutate();
            // The default alpha is set first so the fullBackground branch below can override it.
            gradientDrawable.setAlpha(customToast.getResources().getInteger(R.integer.defaultBackgroundAlpha));
            int strokeWidth = customToast.strokeWidth;
            // The stroke is applied only when strokeWidth is positive. A stroke color left at 0
            // then draws a transparent stroke.
            if (strokeWidth > 0) {
                gradientDrawable.setStroke(strokeWidth, customToast.strokeColor);
            }
            int cornerRadius = customToast.cornerRadius;
            if (cornerRadius > -1) {
                gradientDrawable.setCornerRadius(cornerRadius);
            }
            int backgroundColor = customToast.backgroundColor;
            if (backgroundColor != 0) {
                gradientDrawable.setColor(backgroundColor);
            }
            if (customToast.fullBackground) {
                gradientDrawable.setAlpha(customToast.getResources().getInteger(R.integer.fullBackgroundAlpha));
            }
            customToast.container.setBackground(gradientDrawable);
            customToast.messageView.setText(customToast.message);
            int textColor = customToast.textColor;
            if (textColor != 0) {
                customToast.messageView.setTextColor(textColor);
            }
            float textSize = customToast.textSize;
            if (textSize > 0.0f) {
                // A size of 0 or below keeps the layout's size.
                customToast.messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            int typefaceResId = customToast.typefaceResId;
            if (typefaceResId > 0) {
                Context toastContext = customToast.getContext();
                // Restricted contexts cannot load font resources
                customToast.messageView.setTypeface(toastContext.isRestricted() ? null
                        : ResourcesCompat.getFont(toastContext, typefaceResId), Typeface.NORMAL);
            }
            // getDimension returns pixels as a float, and the casts truncate them, so 12.75 px
            // becomes 12.
            int verticalPadding = (int) customToast.getResources().getDimension(R.dimen.toast_vertical_padding);
            int iconSidePadding = (int) customToast.getResources().getDimension(R.dimen.toast_horizontal_padding_icon_side);
            int emptySidePadding = (int) customToast.getResources().getDimension(R.dimen.toast_horizontal_padding_empty_side);
            int iconSize = (int) customToast.getResources().getDimension(R.dimen.icon_size);
            // Padding changes only when the icon loads. With no icon, or an id that resolves to
            // null, the layout's padding stays as it is.
            if (customToast.iconResId != 0) {
                Drawable drawable = customToast.getContext().getDrawable(customToast.iconResId);
                if (drawable != null) {
                    // setCompoundDrawablesRelative uses the drawable's bounds as given, so they
                    // must be set first, here to a square of icon_size.
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    customToast.messageView.setCompoundDrawablesRelative(drawable, null, null, null);
                    // The icon sits at the start side, which is the right side in RTL layouts
                    if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                        customToast.container.setPadding(emptySidePadding, verticalPadding, iconSidePadding, verticalPadding);
                    } else {
                        customToast.container.setPadding(iconSidePadding, verticalPadding, emptySidePadding, verticalPadding);
                    }
                }
            }
            customToast.toast = new Toast(customToast.getContext());
            // CENTER gets a y offset of 0; other gravities keep the toast's default offset.
            customToast.toast.setGravity(customToast.gravity, 0, customToast.gravity == Gravity.CENTER ? 0 : customToast.toast.getYOffset());
            // Every value other than LENGTH_LONG shows LENGTH_SHORT.
            customToast.toast.setDuration(customToast.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            customToast.toast.setView(customToast.container);
            customToast.toast.show();
        }
    }

    // Copies each builder setting and takes the builder's context as this view's context. No
    // layout is inflated here; show() does that.
    public CustomToast(ToastBuilder builder) {
        super(builder.context);
        this.backgroundColor = builder.backgroundColor;
        this.cornerRadius = builder.cornerRadius;
        this.strokeColor = builder.strokeColor;
        this.strokeWidth = builder.strokeWidth;
        this.iconResId = builder.iconResId;
        this.fullBackground = builder.fullBackground;
        this.textColor = builder.textColor;
        this.textSize = builder.textSize;
        this.typefaceResId = builder.typefaceResId;
        this.message = builder.message;
        this.gravity = builder.gravity;
        this.duration = builder.duration;
    }
}
