/*
 * Tests PayCodeResolver.resolve by reflection on the class the emulator's MIDlet loader provides.
 * Each result's toString is compared with a ChargeInfo built by charge. The tests cover choosing
 * the fee from the price and refusing bad ids and prices; charge and DESC also serve
 * GameMIDletTest and InfoStoreTest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.microemu.MIDletBridge;

// Runs resolve in the classes that MicroEmulator loads, where /dcn.bin is found.
public class PayCodeResolverTest {
    static final String DESC = "\u8d2d\u4e70\u9053\u5177\uff0c\u8d44\u8d39";

    // A charge with these fields; the tests compare its toString with the one they get.
    static ChargeInfo charge(String number, String content, int unitPrice, int count, String tip, String freeNumber, String freeContent) {
        ChargeInfo info = new ChargeInfo();
        info.chargeNumber = number;
        info.chargeContent = content;
        info.chargeUnitPrice = unitPrice;
        info.chargeCount = count;
        info.chargeTip = tip;
        info.freeNumber = freeNumber;
        info.freeContent = freeContent;
        return info;
    }

    private static Object resolve(String cpId, String gameId, String actionId, String machineId, int price) throws Exception {
        Host.start();
        // Host.start must come first, since the MIDlet's class loader exists only once the MIDlet
        // runs.
        Class resolver = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("unnamed.PayCodeResolver");
        Method resolve = resolver.getMethod("resolve", new Class[]{String.class, String.class, String.class, String.class, int.class});
        try {
            return resolve.invoke(null, new Object[]{cpId, gameId, actionId, machineId, new Integer(price)});
        } catch (InvocationTargetException e) {
            // Rethrows the exception resolve itself threw, so tests can catch
            // IllegalArgumentException directly.
            throw (Exception) e.getCause();
        }
    }

    private static boolean flag(Object info) throws Exception {
        // Read by reflection, as the result is the other loader's ChargeInfo and can't be cast to
        // this one.
        return info.getClass().getField("flag").getBoolean(info);
    }

    @Test
    public void takesTheLargestCode3FeeThatDividesThePrice() throws Exception {
        // Price 12 is met by two fees of 6, so the unit price is 6 and the count 2.
        Object info = resolve("101", "202", "01", "303", 12);
        String content = "PAY61012020130307";
        assertEquals(charge("99900", content, 6, 2, DESC + "6\u5143", "99901", content).toString(), info.toString());
        assertTrue(flag(info));
    }

    @Test
    public void fallsBackToCode1WhereNoCode3FeeDivides() throws Exception {
        // No code-3 fee divides 14, so fee 1 is charged fourteen times, with empty free fields and
        // flag false.
        Object info = resolve("101", "202", null, null, 14);
        assertEquals(charge("99902", "BUY1012020000001", 1, 14, DESC + "1\u5143", "", "").toString(), info.toString());
        assertTrue(!flag(info));
    }

    @Test
    public void refusesBadArguments() throws Exception {
        String[][] ids = {{"10", "202", "01", "303"}, {"101", "2x2", "01", "303"}, {"101", "202", "1", "303"},
            {"101", "202", "01", "30a"}, {"101", "202", "01", "303"}, {"101", "202", "01", "303"}, {"101", "202", "01", "303"}};
        // Cases 0 to 3 each break one id by length or a non-digit. Cases 4 to 6 keep valid ids and
        // try prices 0, 32 and 5.
        int[] prices = {4, 4, 4, 4, 0, 32, 5};
        for (int i = 0; i < ids.length; i++) {
            try {
                resolve(ids[i][0], ids[i][1], ids[i][2], ids[i][3], prices[i]);
                fail("case " + i);
            } catch (IllegalArgumentException expected) {
                assertTrue(expected.getMessage().startsWith("\u65e0\u6548")); // invalid ...
            }
        }
    }
}
