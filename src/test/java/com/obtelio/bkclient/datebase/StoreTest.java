/*
 * Verifies that Store keeps a user's uid, name, a stored list and the quick-recharge choice on the
 * device, that clear resets the user fields to "" and stored objects to null, and that the
 * recharge choice survives clear until clearRechargeType is called.
 */
package com.obtelio.bkclient.datebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void keepsTheUserAndObjectsOnTheDeviceUntilCleared() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Store.setUserUid(ctx, "1001");
        Store.setUserName(ctx, "zhang");
        ArrayList<String> cards = new ArrayList<>(Arrays.asList("6222", "6228"));
        assertTrue(Store.saveObject(ctx, "cards", cards));
        // getUserRechargeType returns these values as an array, with "2" at index 1 and "card-9"
        // at index 2.
        Store.setUserRechargeType(ctx, "1001", "2", "card-9");

        assertEquals("1001", Store.getUserUid(ctx));
        assertEquals("zhang", Store.getUserName(ctx));
        // assertEquals compares the lists by content, so a list rebuilt from storage passes as
        // long as its items and their order match.
        assertEquals(cards, Store.getObject(ctx, "cards"));
        assertEquals("card-9", Store.getUserRechargeType(ctx)[2]);

        Store.clear(ctx);
        assertEquals("", Store.getUserUid(ctx));
        assertNull(Store.getObject(ctx, "cards"));
        // The quick-recharge choice lives in its own file and has its own clear.
        assertEquals("2", Store.getUserRechargeType(ctx)[1]);
        Store.clearRechargeType(ctx);
        assertEquals("", Store.getUserRechargeType(ctx)[1]);
    }
}
