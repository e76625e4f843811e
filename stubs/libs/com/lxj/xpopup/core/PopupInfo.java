// Stand-in for the XPopup library (not served here): a popup's options. A null option means the
// library default (true).
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed;
    public Boolean isDismissOnTouchOutside;
    public Boolean hasShadowBg;
    public Boolean autoDismiss;
}
