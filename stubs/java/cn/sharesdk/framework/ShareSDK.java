// Stand-in for ShareSDK: no SDK behind it; platforms are name-only and share nothing.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

    private static final String[] PLATFORM_NAMES = {
        SinaWeibo.NAME, TencentWeibo.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME,
        QQ.NAME, Douban.NAME, Email.NAME, ShortMessage.NAME,
    };

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    /** One name-only platform for each of the platform classes in this stand-in. */
    public static Platform[] getPlatformList() {
        Platform[] platforms = new Platform[PLATFORM_NAMES.length];
        for (int n = 0; n < PLATFORM_NAMES.length; n++) {
            platforms[n] = new Platform(PLATFORM_NAMES[n]);
        }
        return platforms;
    }

    /** Never null: any name gives a name-only platform. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
