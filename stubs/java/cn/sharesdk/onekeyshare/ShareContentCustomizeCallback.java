// Stand-in for OnekeyShare's per-platform content hook (never called, since the stand-in shares nothing).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
