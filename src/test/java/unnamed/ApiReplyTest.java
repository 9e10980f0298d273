/*
 * Checks how ApiResult parses a JSON reply. The header fields become a ValueType stored in value,
 * and the body is bound to a response type chosen by the header's packetId. The first test covers
 * two packet ids with reply types and one without. The second checks that an error message is read
 * from an ErrorResponse only.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** JSON API replies: the header as the result, the body bound to the entry of its packet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiReplyTest {
    /**
     * Builds a reply whose header always reports code 0000 and srk "seed", so only the packetId
     * and the body vary between cases.
     */
    private static ApiResult parse(String packetId, String body) throws Exception {
        ApiResult result = new ApiResult(21, false);
        result.parse("{\"header\":{\"resultCd\":\"0000\",\"resultMsg\":\"\",\"actCd\":\"\",\"packetId\":\""
                + packetId + "\",\"srk\":\"seed\"},\"body\":" + body + "}");
        return result;
    }

    @Test
    public void bodyIsBoundByPacketId() throws Exception {
        ApiResult version = parse("app_version", "{\"statusYn\":\"Y\"}");
        // The header lands in value, and its srk field is read back as cert.
        ValueType header = (ValueType) version.value;
        assertEquals("0000", header.resultCode);
        assertEquals("seed", header.cert);
        assertEquals("Y", ((AppVersionResponse) version.response).statusYn);

        ApiResult services = parse("auth_reqRegSpId", "{\"spIdList\":[{\"spId\":\"p1\"},{\"spId\":\"p2\"}]}");
        // Each spId object in the body's spIdList array is reduced to its string, giving ["p1",
        // "p2"].
        assertEquals(Arrays.asList("p1", "p2"), ((SpIdListModel) services.response).spIdList);

        // a packet with no reply entry answers with its header alone
        ApiResult deleted = parse("ptr_svcDel", "{}");
        assertEquals("0000", ((ValueType) deleted.value).resultCode);
        assertNull(deleted.response);
    }

    @Test
    public void failureCarriesItsMessage() {
        ApiResult failed = new ApiResult(21, false);
        // A fresh result has no response, so there is no message to report.
        assertNull(failed.getErrorMessage());
        failed.response = new ErrorResponse("server down");
        assertEquals("server down", failed.getErrorMessage());
    }
}
