// Stand-in for Google's native ad templates (not served here): a view that shows a native ad's headline
// with the style's main background and icon.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class TemplateView extends TextView {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.mainBackground != null) {
            setBackground(styles.mainBackground);
        }
        if (styles.icon != null) {
            setCompoundDrawablesWithIntrinsicBounds(styles.icon, null, null, null);
        }
    }

    /**
     * Only the headline is set here, while the library's template fills every field.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        setText(nativeAd.getHeadline());
    }
}
