/*
 * Persists a single ChargeInfo in an MIDP record store whose name is built from the caller's ids
 * and config version, so each combination gets its own store. Both public methods open the store,
 * work only on record 1, and close the store in a finally block. Failures are printed and
 * swallowed, and loadInfo returns null when that happens. The byte layout written by saveInfo must
 * match, field for field, the order that loadInfo reads.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class InfoStore {
    /**
     * Creates the store when it is absent, with any-access authorisation and write access for
     * others; it returns null instead of throwing, so callers test for null.
     */
    private static RecordStore openStore(String cpId, String gameId, String actionId, String machineId, int configVersion) {
        RecordStore rs = null;
        try {
            String name = buildStoreName(cpId, gameId, actionId, machineId, configVersion);
            rs = RecordStore.openRecordStore(name, true, 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * The name is "dcn" + cpId + gameId + actionId + configVersion, with a null or empty actionId
     * replaced by "00"; e.g. "12", "34", null, 3 gives "dcn1234003". machineId plays no part in
     * the name.
     */
    private static String buildStoreName(String cpId, String gameId, String actionId, String machineId, int configVersion) {
        if (actionId == null || actionId.length() == 0) {
            actionId = "00";
        }

        if (machineId != null) {
            machineId.length();
        }

        StringBuffer sb = new StringBuffer();
        sb.append("dcn");
        sb.append(cpId).append(gameId);
        sb.append(actionId).append(configVersion);
        return sb.toString();
    }

    public static ChargeInfo loadInfo(String cpId, String gameId, String actionId, String machineId, int configVersion) {
        RecordStore rs = openStore(cpId, gameId, actionId, machineId, configVersion);
        if (rs == null) return null;
        try {
            // An empty store means nothing has been saved yet, and this is reported as null rather
            // than as an empty object.
            if (rs.getNumRecords() == 0) return null;
            byte[] bytes = new byte[rs.getRecordSize(1)];
            int size = rs.getRecord(1, bytes, 0);
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes, 0, size);
            DataInputStream dis = new DataInputStream(bis);
            ChargeInfo info = new ChargeInfo();
            info.version = dis.readInt();
            // Fields follow the version only when it is below configVersion and the record holds
            // more than the 4-byte version; otherwise the result carries just the version and
            // defaults.
            if (info.version < configVersion && bytes.length > 4) {
                info.chargeUnitPrice = dis.readInt();

                info.chargeNumber = dis.readUTF();
                info.chargeContent = dis.readUTF();
                info.chargeTip = dis.readUTF();
                info.chargeCount = dis.readInt();

                info.freeNumber = dis.readUTF();
                info.freeContent = dis.readUTF();

                info.flag = dis.readBoolean();

                info.state = dis.readInt();
                info.timestamp = dis.readLong();
            }
            bis.close();
            dis.close();
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void saveInfo(ChargeInfo info, String cpId, String gameId, String actionId, String machineId, int configVersion) {
        RecordStore rs = openStore(cpId, gameId, actionId, machineId, configVersion);
        if (rs == null) return;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(info.version);
            // Uses the same condition and field order as loadInfo; a record whose version is at or
            // above configVersion holds only the 4-byte int.
            if (info.version < configVersion) {
                dos.writeInt(info.chargeUnitPrice);

                dos.writeUTF(info.chargeNumber);
                dos.writeUTF(info.chargeContent);
                dos.writeUTF(info.chargeTip);
                dos.writeInt(info.chargeCount);

                dos.writeUTF(info.freeNumber);
                dos.writeUTF(info.freeContent);

                dos.writeBoolean(info.flag);

                dos.writeInt(info.state);
                dos.writeLong(info.timestamp);
            }
            byte[] bytes = bos.toByteArray();
            // The first save adds the record, and later saves overwrite record 1, which is the id
            // loadInfo reads.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }
    }
}
