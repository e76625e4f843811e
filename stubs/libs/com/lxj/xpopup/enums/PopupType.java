// Stand-in for the XPopup library (not served here): the popup kinds the app names.
package com.lxj.xpopup.enums;

public enum PopupType {
    Center,
    Bottom
}
