package belvevex.clickcampussolution.com.bloomingdale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SanityTest {
    @Test
    public void app() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertEquals("Bloomingdale", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
