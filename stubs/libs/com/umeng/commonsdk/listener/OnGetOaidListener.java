// Stand-in for the Umeng common SDK (not served here): receives the id UMConfigure.getOaid finds.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
