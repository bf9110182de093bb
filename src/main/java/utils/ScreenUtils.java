package utils;

/**
 * Screen size helper for the dialogs; getScreenWidth(Context) comes from PhoneUtil.
 */
public class ScreenUtils extends PhoneUtil {
}
