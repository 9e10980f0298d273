package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The payload cipher that partner apps and SafeConnectorService share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilTest {
    @Test
    public void partnerPayloadRoundTrips() {
        String json = "{\"spId\":\"partner01\",\"loginId\":\"user\"}";
        String sealed = CryptoUtil.encrypt(json);
        assertNotEquals(json, sealed);
        // fixed key and IV: a partner app gets the same cipher text for the same text
        assertEquals(sealed, CryptoUtil.encrypt(json));
        assertEquals(json, CryptoUtil.decrypt(sealed));
    }
}
