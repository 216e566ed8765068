/*
 * Base report record with text content that starts empty and a kind flag that defaults to info.
 */
package core.sdk;

public class ReportEntry {
    protected static final int infoKind = 0;
    protected static final int errorKind = 1;

    protected String content = "";
    protected int kind = infoKind;

    public ReportEntry() {
    }
}
