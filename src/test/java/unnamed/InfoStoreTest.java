/*
 * Saves a charge under fixed ids with config version 5, then loads it back. With a record version
 * below 5, every field returns. With version 5, the test expects a default ChargeInfo that keeps
 * only the version.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InfoStoreTest {
    private static ChargeInfo saveAndLoad(int version) {
        Host.start();
        ChargeInfo info = PayCodeResolverTest.charge("99900", "PAY4", 4, 2, "tip", "99901", "PAY4");
        info.version = version;
        info.flag = true;
        info.state = 3;
        info.timestamp = 123456789L;
        // Empty and null ids are passed as given, and load uses the same four ids and version.
        InfoStore.saveInfo(info, "111", "222", "", null, 5);
        return InfoStore.loadInfo("111", "222", "", null, 5);
    }

    @Test
    public void keepsTheWholeRecordBelowTheConfigVersion() {
        ChargeInfo info = saveAndLoad(4);
        assertEquals(4, info.version);
        assertEquals(PayCodeResolverTest.charge("99900", "PAY4", 4, 2, "tip", "99901", "PAY4").toString(), info.toString());
        assertEquals(true, info.flag);
        assertEquals(3, info.state);
        assertEquals(123456789L, info.timestamp);
    }

    @Test
    public void keepsTheVersionAloneAtOrAboveIt() {
        ChargeInfo info = saveAndLoad(5);
        assertEquals(5, info.version);
        assertEquals(new ChargeInfo().toString(), info.toString());
        assertEquals(false, info.flag);
        assertEquals(0L, info.timestamp);
    }
}
