/*
 * Checks SpManager after RippleApi is initialised. For an unset key, the one-argument get returns
 * "" and the two-argument gets return the default they are given. A value that has been set is
 * then read back, and the default is ignored.
 */
package com.evterio.base.manager.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evterio.base.RippleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpManagerTest {

    @Test
    public void keepsValuesAndFallsBackToDefaults() {
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "test");
        SpManager sp = SpManager.getInstance();
        // The one-argument get gives "" for a key that was never set.
        assertEquals("", sp.get("SP_TEST_COLOR"));
        assertTrue(sp.get("SP_TEST_FIRST_OPEN", true));
        assertEquals(17, sp.get("SP_TEST_FONT", 17));

        sp.set("SP_TEST_COLOR", "#000");
        sp.set("SP_TEST_FIRST_OPEN", false);
        assertEquals("#000", sp.get("SP_TEST_COLOR"));
        // Once false is stored, the default of true no longer applies.
        assertFalse(sp.get("SP_TEST_FIRST_OPEN", true));
    }
}
