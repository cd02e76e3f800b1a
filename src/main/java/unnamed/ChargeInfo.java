/*
 * Holds one charge record as public mutable fields that InfoStore writes to and reads back from a
 * record store; toString renders seven of them as labelled lines, leaving out flag, version, state
 * and timestamp.
 */
package unnamed;

public final class ChargeInfo {
    public String freeNumber = "";
    public String freeContent = "";
    public String chargeNumber = "";
    public String chargeContent = "";
    public String chargeTip = "";
    public int chargeCount;
    public int chargeUnitPrice;

    public boolean flag;

    /**
     * InfoStore compares this with the caller's config version, and the other fields are stored
     * only while this is lower.
     */
    public int version = 0;
    public int state = 0;
    public long timestamp;

    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer("免费号码:").append(this.freeNumber).append("\n").toString());
        sb.append(new StringBuffer("免费内容:").append(this.freeContent).append("\n").toString());
        sb.append(new StringBuffer("收费号码:").append(this.chargeNumber).append("\n").toString());
        sb.append(new StringBuffer("收费内容:").append(this.chargeContent).append("\n").toString());
        sb.append(new StringBuffer("收费条数:").append(this.chargeCount).append("\n").toString());
        sb.append(new StringBuffer("收费单价:").append(this.chargeUnitPrice).append("\n").toString());
        sb.append(new StringBuffer("收费提示语:").append(this.chargeTip).append("\n\n").toString());
        return sb.toString();
    }
}
