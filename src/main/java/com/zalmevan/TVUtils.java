/*
 * Null-tolerant setters for TextView and EditText text that remove the literal word null.
 */
package com.zalmevan;

import android.text.Spanned;
import android.widget.EditText;
import android.widget.TextView;

import com.search.kdy.util.StringUtils;

public class TVUtils {
    /**
     * 设置控件内容
     * 
     * @param view
     * @param text
     */
    public static void setT(TextView view, String text) {
        if (view != null) {
            if (StringUtils.isEmpty(text)) {
                text = "";
            }
            // Every occurrence of "null" is removed, even inside words, so "Anull B" becomes "A
            // B". A null or empty input gives an empty string.
            view.setText(text.indexOf("null") >= 0 ? text.replace("null", "") : text);
        }
    }

    /**
     * 设置控件内容
     * 
     * @param view
     * @param text
     */
    public static void setT(TextView view, Spanned text) {
        // A null view or null text leaves the view unchanged, and exceptions from setText are
        // swallowed.
        if (view != null && text != null) {
            try {
                view.setText(text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置控件内容
     * 
     * @param view
     * @param text
     */
    public static void setT(EditText view, String text) {
        if (view != null) {
            if (StringUtils.isEmpty(text)) {
                text = "";
            }
            // Follows the same rule as the TextView version above.
            view.setText(text.indexOf("null") >= 0 ? text.replace("null", "") : text);
        }
    }
}
