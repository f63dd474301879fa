/*
 * Checks that the application Robolectric creates from the manifest has set up the push SDK's
 * PushAgent with PushIntentService and a register callback.
 */
package com.gallenia.topnews.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gallenia.topnews.Backend;
import com.gallenia.topnews.utils.PushIntentService;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application, started from the manifest as the host does, registers for push. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startRegistersPushWithPushIntentService() throws InterruptedException {
        // The wait lasts up to five seconds; if the class name is still empty then, the equality
        // check below fails and shows that empty name.
        PushAgent pushAgent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        // the SDK stores the class on its own thread
        Backend.await(() -> !pushAgent.getPushIntentServiceClass().isEmpty());
        assertEquals(PushIntentService.class.getName(), pushAgent.getPushIntentServiceClass());
        assertNotNull(pushAgent.getRegisterCallback());
    }
}
