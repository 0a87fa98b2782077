// Stand-in for Google's native ad templates (not served here): a template's main background and icon.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * This stub keeps only a main background and an icon, while the public template style also carries
 * typefaces, text sizes and colours for the ad's text.
 */
public class NativeTemplateStyle {
    final ColorDrawable mainBackground;
    final Drawable icon;

    private NativeTemplateStyle(ColorDrawable mainBackground, Drawable icon) {
        this.mainBackground = mainBackground;
        this.icon = icon;
    }

    public static class Builder {
        private ColorDrawable mainBackground;
        private Drawable icon;

        public Builder withMainBackgroundColor(ColorDrawable background) {
            mainBackground = background;
            return this;
        }

        public Builder withIcon(Drawable iconDrawable) {
            icon = iconDrawable;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(mainBackground, icon);
        }
    }
}
