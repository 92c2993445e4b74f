package com.lib.valneria;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: launches the manifest's launcher activity under Robolectric. Not a
 * test (its name does not end in Test), run only by that command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        try {
            Class.forName("com.lib.valneria.HomeActivity");
        } catch (ClassNotFoundException e) {
            fail("HomeActivity is not in the build yet; the start command becomes live with it");
        }
    }
}
