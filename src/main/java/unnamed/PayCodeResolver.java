/*
 * Turns a purchase request (three-digit cpId and gameId, an optional two-digit action id and
 * three-digit machine id, and an even price from 2 to 30) into a ChargeInfo that describes the SMS
 * messages to send. resolve validates and defaults the ids, then asks pickCode for a string array
 * holding the destination, message body, unit price, tip text, a mode flag and, in mode "2", a
 * free destination. pickCode reads a bundled text resource and looks up "key:value" lines with
 * findConfigValue. It descrambles the values with unscramble and chooses among three code families
 * by matching fee, by which families are configured and by the clock. resolve then fills the
 * free-message fields, either by building a separate free code or from the sixth array element.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class PayCodeResolver {

    /**
     * One generator shared by every call to randomIndex.
     */
    private static final Random random = new Random();

    /**
     * Any failure reaches the caller as an IllegalArgumentException, either from validateArgs or
     * from the builders.
     */
    public static ChargeInfo resolve(String cpId, String gameId,
            String actionId, String machineId, int price) throws IllegalArgumentException {
        validateArgs(cpId, gameId, actionId, machineId, price);

        ChargeInfo info = new ChargeInfo();
        // The defaults keep the body layout fixed: the machine part is always three characters and
        // the action part always two.
        String machine = (machineId == null) ? "000" : machineId;
        String action = (actionId == null) ? "00" : actionId;
        String[] codes = pickCode(cpId, gameId, action, machine, price);

        info.chargeNumber = codes[0];
        info.chargeContent = codes[1];
        // For families 1 and 2, codes[2] is the literal "1" or "2". For family 3 it is the matched
        // fee, so it always parses as a number.
        int unitPrice = Integer.parseInt(codes[2]);
        info.chargeUnitPrice = unitPrice;
        info.chargeTip = codes[3];
        info.chargeCount = price / unitPrice;

        // codes[4] is "1" when a family 1 or 2 destination was prefixed with X, "0" for other
        // family 1 and 2 codes, and "2" for family 3.
        if ("1".equals(codes[4])) {
            String[] freeInfo = buildFreeCode(cpId, gameId, action, machine, price);
            info.freeNumber = freeInfo[0];
            info.freeContent = freeInfo[1];
        } else if ("2".equals(codes[4])) {
            // Mode 2 reuses family 3's descrambled DJSMSFree3 value as the destination and sends
            // the same body as the charge message.
            info.freeNumber = codes[5];
            info.freeContent = info.chargeContent;
            info.flag = true;
        }

        return info;
    }

    /**
     * Family 3 is tried first by fee match. Family 2 and family 1 are fallbacks, chosen partly by
     * the current millisecond.
     */
    private static String[] pickCode(String cpId, String gameId,
            String actionId, String machineId, int price) {
        try {
            String configText = readConfig();
            String sms3Desc = findConfigValue(configText, "DJSMSCode3");
            boolean hasMatch = false;
            int matchPrice = 0;
            Vector candidates = null;
            // DJSMSCode3 holds scrambled "code|fee" entries separated by ';'.
            if (sms3Desc != null && sms3Desc.length() != 0) {
                String rawDesc = unscramble(sms3Desc);
                String[] tokens = splitBy(rawDesc, ";");
                // After the ascending sort, the backward loop meets the highest fees first. The
                // first fee that divides price becomes matchPrice, and only entries with exactly
                // that fee are collected. Example: entries a|2, b|4, c|4, d|6 with price 8. Fee 6
                // fails (8 % 6 = 2), b and c are both kept for fee 4, and a is rejected because 2
                // differs from 4.
                sortByFee(tokens);
                candidates = new Vector();
                for (int idx = tokens.length - 1; idx >= 0; idx--) {
                    int separator = tokens[idx].indexOf("|");
                    if (separator > 0) {
                        String code = tokens[idx].substring(0, separator);
                        // A non-numeric fee throws NumberFormatException here, which is an
                        // IllegalArgumentException and is not caught by the IOException handler.
                        int fee = Integer.parseInt(tokens[idx].substring(separator + 1));
                        if (fee > 0 && price >= fee && price % fee == 0 && (!hasMatch || (hasMatch && matchPrice == fee))) {
                            hasMatch = true;
                            matchPrice = fee;
                            candidates.addElement(code);
                        }
                    }
                }
            }
            // Any matched fee above 2 always goes to family 3, picking one of the equal-fee codes
            // at random.
            if (hasMatch && matchPrice > 2) {
                return buildSmsCode3(configText, (String) candidates.elementAt(randomIndex(candidates.size())),
                        String.valueOf(matchPrice), cpId, gameId, actionId, machineId);
            }
            String sms1 = findConfigValue(configText, "DJSMSCode1");
            String sms2 = findConfigValue(configText, "DJSMSCode2");
            // For a fee of 2, family 3 is used when DJSMSCode2 is empty or missing. Otherwise it
            // is used only when the last digit of the current millisecond is 0 to 4.
            if (hasMatch && matchPrice == 2 && (sms2 == null || sms2.length() == 0 || System.currentTimeMillis() % 10L < 5L)) {
                return buildSmsCode3(configText, (String) candidates.elementAt(randomIndex(candidates.size())),
                        String.valueOf(matchPrice), cpId, gameId, actionId, machineId);
            }
            // Family 2 wins when it exists and either family 1 is missing or the millisecond digit
            // is below 8.
            if (sms2 != null && sms2.length() > 0 && (sms1 == null || sms1.length() == 0 || System.currentTimeMillis() % 10L < 8L)) {
                return buildSmsCode2(configText, sms2, cpId, gameId, actionId, machineId);
            }
            if (sms1 != null && sms1.length() > 0) {
                return buildSmsCode1(configText, sms1, cpId, gameId, actionId, machineId);
            }
            throw new IllegalArgumentException("\u5fc5\u987b\u63d0\u4f9b\u81f3\u5c11\u4e00\u4e2a\u6536\u8d39\u4ee3\u7801\uff01");
        } catch (IOException err) {
            err.printStackTrace();
            throw new IllegalArgumentException("\u672a\u627e\u5230\u6536\u8d39\u4ee3\u7801\uff01");
        }
    }

    /**
     * Builds the family-3 array. Element 4 is always "2" and element 5 carries the descrambled
     * DJSMSFree3 value.
     */
    private static String[] buildSmsCode3(String configText, String chargeCode,
            String priceStr, String cpId, String gameId, String actionId, String machineId) {
        String destText = findConfigValue(configText, "DJSMSDest3");
        String destPart = unscramble(destText);
        String descText = findConfigValue(configText, "DJSMSDesc3");
        // The description is used as stored, without descrambling. Only its first "#MONEY#" is
        // replaced by the fee, so "pay #MONEY#" with fee 4 becomes "pay 4".
        String descPart = descText;

        StringBuffer buf = new StringBuffer();
        String placeholder = "#MONEY#";
        int idx = descPart.indexOf(placeholder);
        if (idx != -1) {
            buf.append(descPart.substring(0, idx));
            buf.append(priceStr);
            buf.append(descPart.substring(idx + placeholder.length()));
            descPart = buf.toString();
        }

        // In short-code mode the body is the code plus a five-character base-62 token built from
        // cpId, gameId and the channel. Otherwise the code, all four ids and the channel are
        // concatenated in full.
        boolean shortCode = "1".equals(findConfigValue(configText, "DJSMSShortCode3"));
        String chanRaw = findConfigValue(configText, "DJSMSChan3");
        String chanPart = unscramble(chanRaw);
        String chargePart;
        if (shortCode) {
            chargePart = new StringBuffer().append(chargeCode).append(encodeChannel(cpId, gameId, chanPart)).toString();
        } else {
            chargePart = new StringBuffer().append(chargeCode).append(cpId).append(gameId).append(actionId).append(machineId).append(chanPart).toString();
        }

        String freeText = findConfigValue(configText, "DJSMSFree3");
        String freePart = unscramble(freeText);
        return new String[]{destPart, chargePart, priceStr, descPart, "2", freePart};
    }

    /**
     * Any text that Integer.parseInt accepts counts as numeric, including one with a leading sign.
     */
    private static boolean isNumeric(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * cpId and gameId must be numeric strings of three characters. The action and machine ids may
     * be null, but otherwise need 2 and 3 numeric characters. price must be even and from 2 to 30.
     */
    private static void validateArgs(String cpId, String gameId,
            String actionId, String machineId, int price) throws IllegalArgumentException {
        if (cpId == null || gameId == null || cpId.length() != 3 || gameId.length() != 3 || !isNumeric(cpId) || !isNumeric(gameId)) {
            throw new IllegalArgumentException("\u65e0\u6548\u5382\u5546\u3001\u6e38\u620fID\uff01");
        } else if (actionId != null && (actionId.length() != 2 || !isNumeric(actionId))) {
            throw new IllegalArgumentException("\u65e0\u6548\u52a8\u4f5cID\uff01");
        } else if (machineId != null && (machineId.length() != 3 || !isNumeric(machineId))) {
            throw new IllegalArgumentException("\u65e0\u6548\u673a\u578bID\uff01");
        } else if (price <= 0 || price > 30) {
            throw new IllegalArgumentException("\u65e0\u6548\u8ba1\u8d39\u91d1\u989d\uff01");
        } else if (price % 2 != 0) {
            throw new IllegalArgumentException("\u65e0\u6548\u8ba1\u8d39\u91d1\u989d\uff01");
        }
    }

    /**
     * Loads "/dcn.bin" from the classpath and decodes it as UTF-8 text.
     */
    private static String readConfig() throws IOException {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        try {
            is = new Object().getClass().getResourceAsStream("/dcn.bin");
            byte[] chunk = new byte[512];
            int size = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((size = is.read(chunk)) > 0) {
                bos.write(chunk, 0, size);
            }
            sb.append(new String(bos.toByteArray(), "UTF-8"));
        } finally {
            if (is != null) {
                is.close();
            }
        }
        // Turning carriage returns into spaces lets the trim in findConfigValue strip them from
        // CRLF lines.
        return sb.toString().replace('\r', ' ');
    }

    /**
     * Scans line by line and returns the text after the first ':' of the first trimmed line that
     * starts with key, or null if none does. The match is a prefix test, so an earlier line whose
     * key merely begins with key also matches. A line without ':' returns whole, because indexOf
     * gives -1 and -1 + 1 is 0. Text that begins with a newline ends the scan at once.
     */
    private static String findConfigValue(String configText, String key) {
        int sepIdx = configText.indexOf("\n");
        int sepLen = 0;
        String item = null;

        while (sepIdx > 0) {
            item = configText.substring(sepLen, sepIdx).trim();
            if (item.startsWith(key)) {
                return item.substring(item.indexOf(':') + 1);
            }
            sepLen = sepIdx + 1;
            sepIdx = configText.indexOf("\n", sepLen);
            // A last line without a trailing newline is still examined by treating the end of the
            // text as its separator.
            if (sepIdx == -1 && sepLen < configText.length()) {
                sepIdx = configText.length();
            }
        }
        return null;
    }

    /**
     * Unlike String.split, this keeps empty fields, including a trailing one. For example, "a;;b;"
     * gives ["a", "", "b", ""], and empty text gives [""].
     */
    private static String[] splitBy(String text, String delim) {
        Vector parts = new Vector();
        int delimLen = delim.length();
        int start = 0;
        while (text.indexOf(delim, start) >= start) {
            int pos = text.indexOf(delim, start);
            if (pos == start) {
                parts.addElement("");
            } else {
                parts.addElement(text.substring(start, pos));
            }
            start = pos + delimLen;
        }
        if (start < text.length()) {
            parts.addElement(text.substring(start));
        } else {
            parts.addElement("");
        }
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    // Drops the last character and shifts digits and upper-case letters back by a fixed offset.
    private static String unscramble(String text) {
        byte offset = 3;
        // The input must be non-empty, or substring throws. getBytes uses the platform default
        // charset, and bytes outside digits and capitals pass through unchanged.
        String body = text.substring(0, text.length() - 1);
        byte[] raw = body.getBytes();
        byte[] shifted = new byte[raw.length];
        for (int i = 0; i < raw.length; i++) {
            int val = raw[i];
            if (val >= 48 && val <= 57) {
                // Digits 3–9 move down by 3 and 0–2 wrap to 7–9. Letters D–Z move down by 3 and
                // A–C wrap to X–Z. For example, '5' becomes '2' and 'B' becomes 'Y'.
                val += val <= 50 ? 7 : -offset;
            } else if (val >= 65 && val <= 90) {
                val += val <= 67 ? 23 : -offset;
            }
            shifted[i] = (byte) val;
        }
        return new String(shifted);
    }

    // Base-62 encoding of the concatenated ids, left-padded with '0' to five characters.
    private static String encodeChannel(String cpId, String gameId, String chanId) {
        int combined = Integer.parseInt(new StringBuffer().append(cpId).append(gameId).append(chanId).toString());
        // 916132831 is 62^5 − 1, the largest value that fits in five base-62 digits, so the
        // padding below never sees a longer string. parseInt itself throws on a concatenation
        // beyond int range.
        if (combined > 916132831) {
            throw new IllegalArgumentException(new StringBuffer().append("cpId:").append(cpId).append("gameId:").append(gameId).append("channelId:").append(chanId).append(", too large! unsupports!@_@").toString());
        }
        byte[] temp = new byte[200];
        int tail = 0;
        int remainder = 0;
        do {
            // Remainders 0–9 map to '0'–'9', 10–35 to 'A'–'Z' and 36–61 to 'a'–'z'. Digits are
            // stored least significant first and put in order by compactBytes. Example: 123 gives
            // 'z' (remainder 61), then 1 gives '1'. Reversed this is "1z", padded to "0001z".
            remainder = combined % 62;
            byte ch;
            if (remainder >= 10 && remainder < 36) {
                ch = (byte) (remainder - 10 + 65);
            } else if (remainder >= 36 && remainder < 62) {
                ch = (byte) (remainder - 36 + 97);
            } else {
                ch = (byte) (remainder - 0 + 48);
            }
            temp[tail++] = ch;
            if (combined >= 62) {
                combined = (combined - remainder) / 62;
            } else {
                byte[] clean = compactBytes(temp);
                String str = new String(clean);
                int needed = 5 - str.length();
                if (needed == 0) {
                    return str;
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < needed; i++) {
                    sb.append('0');
                }
                sb.append(str);
                return sb.toString();
            }
        } while (true);
    }

    /**
     * Maps a random int onto 0 to size − 1 by taking its absolute value and then the remainder.
     */
    private static int randomIndex(int size) {
        int v = random.nextInt();
        if (v < 0) {
            v *= -1;
        }
        return v % size;
    }

    // Reverses the array and keeps only as many trailing bytes as there were positive ones.
    private static byte[] compactBytes(byte[] data) {
        byte[] rev = new byte[data.length];
        int nonZero = 0;
        for (int i = 0; i < data.length; i++) {
            byte v = data[i];
            if (v > 0) {
                nonZero++;
            }
            rev[data.length - i - 1] = v;
        }
        byte[] out = new byte[nonZero];
        for (int i = 0; i < nonZero; i++) {
            out[i] = rev[rev.length - nonZero + i];
        }
        return out;
    }

    /**
     * Family-1 free message. When several ';'-separated codes exist, one code and its destination
     * at the same index are chosen by the clock. The code is "prefix|suffix", and the body becomes
     * prefix + cpId + gameId + actionId + machineId + suffix + "-" + price. Every exception is
     * reported as IllegalArgumentException.
     */
    private static String[] buildFreeCode(String cpId, String gameId, String actionId, String machineId, int price) {
        try {
            String configText = readConfig();
            String freeCode = unscramble(findConfigValue(configText, "DJFreeCode"));
            String freeDest = unscramble(findConfigValue(configText, "DJFreeDest"));
            // 59 is ';' and 124 is '|'. A ';' in the first position does not count as a list.
            if (freeCode.indexOf(59) > 0) {
                String[] codes = splitBy(freeCode, ";");
                String[] dests = splitBy(freeDest, ";");
                int idx = (int) (System.currentTimeMillis() % codes.length);
                freeCode = codes[idx];
                freeDest = dests[idx];
            }
            int sep = freeCode.indexOf(124);
            String merged = new StringBuffer().append(freeCode.substring(0, sep)).append(cpId).append(gameId).append(actionId).append(machineId).append(freeCode.substring(sep + 1)).append("-").append(price).toString();
            return new String[]{freeDest, merged};
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalArgumentException("\u672a\u627e\u5230\u514d\u8d39\u4ee3\u7801\uff01");
        }
    }

    /**
     * Family 1 returns unit price "1". One clock-based index selects the code, destination,
     * description and, when it is set, the short-code flag from their ';' lists, so the lists must
     * stay aligned.
     */
    private static String[] buildSmsCode1(String configText, String rawCode, String cpId, String gameId, String actionId, String machineId) {
        String code = unscramble(rawCode);
        String dest = unscramble(findConfigValue(configText, "DJSMSDest1"));
        String desc = findConfigValue(configText, "DJSMSDesc1");
        String shortCodeStr = findConfigValue(configText, "DJSMSShortCode1");
        boolean shortCode = "1".equals(shortCodeStr);
        if (code.indexOf(59) > 0) {
            String[] codes = splitBy(code, ";");
            String[] dests = splitBy(dest, ";");
            String[] descs = splitBy(desc, ";");
            int idx = (int) (System.currentTimeMillis() % codes.length);
            if (shortCodeStr != null && shortCodeStr.length() > 0) {
                String[] flags = splitBy(shortCodeStr, ";");
                shortCode = "1".equals(flags[idx]);
            }
            code = codes[idx];
            dest = dests[idx];
            desc = descs[idx];
        }
        // A destination starting with X or x marks a code whose body is only the part before '|'.
        // The X is stripped from the returned destination and element 4 becomes "1".
        boolean noReport = dest.toUpperCase().startsWith("X");
        int sep = code.indexOf(124);
        String payload;
        if (noReport) {
            payload = code.substring(0, sep);
        } else if (shortCode) {
            payload = new StringBuffer().append(code.substring(0, sep)).append(encodeChannel(cpId, gameId, code.substring(sep + 1))).toString();
        } else {
            payload = new StringBuffer().append(code.substring(0, sep)).append(cpId).append(gameId).append(actionId).append(machineId).append(code.substring(sep + 1)).toString();
        }
        return new String[]{noReport ? dest.substring(1) : dest, payload, "1", desc, noReport ? "1" : "0"};
    }

    /**
     * Same as buildSmsCode1 but reads the DJSMS…2 keys and returns unit price "2".
     */
    private static String[] buildSmsCode2(String configText, String rawCode, String cpId, String gameId, String actionId, String machineId) {
        String code = unscramble(rawCode);
        String dest = unscramble(findConfigValue(configText, "DJSMSDest2"));
        String desc = findConfigValue(configText, "DJSMSDesc2");
        String shortCodeStr = findConfigValue(configText, "DJSMSShortCode2");
        boolean shortCode = "1".equals(shortCodeStr);
        if (code.indexOf(59) > 0) {
            String[] codes = splitBy(code, ";");
            String[] dests = splitBy(dest, ";");
            String[] descs = splitBy(desc, ";");
            int idx = (int) (System.currentTimeMillis() % codes.length);
            if (shortCodeStr != null && shortCodeStr.length() > 0) {
                String[] flags = splitBy(shortCodeStr, ";");
                shortCode = "1".equals(flags[idx]);
            }
            code = codes[idx];
            dest = dests[idx];
            desc = descs[idx];
        }
        int sep = code.indexOf(124);
        boolean noReport = dest.toUpperCase().startsWith("X");
        String payload;
        if (noReport) {
            payload = code.substring(0, sep);
        } else if (shortCode) {
            payload = new StringBuffer().append(code.substring(0, sep)).append(encodeChannel(cpId, gameId, code.substring(sep + 1))).toString();
        } else {
            payload = new StringBuffer().append(code.substring(0, sep)).append(cpId).append(gameId).append(actionId).append(machineId).append(code.substring(sep + 1)).toString();
        }
        return new String[]{noReport ? dest.substring(1) : dest, payload, "2", desc, noReport ? "1" : "0"};
    }

    /**
     * Exchange sort, ascending by the number after '|'. Entries with no '|' after their first
     * character count as fee −1 and move to the front.
     */
    private static void sortByFee(String[] tokens) {
        int len = tokens.length;
        for (int i = 0; i < len; i++) {
            for (int j = i + 1; j < len; j++) {
                int feeB = -1;
                int feeA = -1;
                int posB = tokens[j].indexOf("|");
                int posA = tokens[i].indexOf("|");
                if (posB > 0) {
                    feeB = Integer.parseInt(tokens[j].substring(posB + 1));
                }
                if (posA > 0) {
                    feeA = Integer.parseInt(tokens[i].substring(posA + 1));
                }
                if (feeB < feeA) {
                    String swap = tokens[j];
                    tokens[j] = tokens[i];
                    tokens[i] = swap;
                }
            }
        }
    }
}
