package com.obtelio.bkclient.tabmain.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.obtelio.bkclient.tabmain.AppTest;
import com.obtelio.bkclient.tabmain.R;
import com.obtelio.bkclient.tabmain.account.info.AccountInfoAc;
import com.syvotia.store.database.Store;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/** The new account information screen, unlike its old twin, changes the avatar. */
public class AvatarTest extends AppTest {

    static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");

    /** The account screen after a picture was picked from the gallery: its crop request is the next one started. */
    static ShadowActivity pickedPicture() {
        Store.setUserUid(RuntimeEnvironment.getApplication(), "10001");
        AccountInfoAc info = start(AccountInfoAc.class, null);
        click(info, R.id.ll_head_portrait);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity screen = shadowOf(info);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PICTURE));
        return screen;
    }

    /** A picture picked from the gallery and cropped is uploaded; the server keeps its address for the screen. */
    @Test
    public void aPickedAvatarIsUploaded() {
        ShadowActivity screen = pickedPicture();
        Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", cropped));
        JsonObject user = StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
        await(() -> !user.get("photo_url").getAsString().isEmpty());
        assertEquals(StubServer.base() + "/avatar/10001.png", user.get("photo_url").getAsString());
    }

    /** A crop app that returns only the picture's address, without the bitmap, leaves the avatar alone. */
    @Test
    public void aCropWithoutItsBitmapUploadsNothing() {
        ShadowActivity screen = pickedPicture();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(PICTURE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JsonObject user = StubServer.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("", user.get("photo_url").getAsString());
    }
}
