/*
 * Builds the text of an error report by appending labelled fields to the content inherited from
 * ReportEntry. Only the stack trace is escaped. The finished text is logged as a warning, and the
 * entry is marked with the error kind.
 */
package core.sdk;

public class ErrorLogEntry extends ReportEntry {
    public ErrorLogEntry(String timestamp, String id, String message, String trace, String category, String userId) {
        super();

        // add timestamp
        content += StringDecoder.decode("") + "" + timestamp + "";
        // add id
        content += StringDecoder.decode("") + "" + id + "";
        // add message
        content += StringDecoder.decode("") + "" + message + "";
        // add stacktrace
        content += StringDecoder.decode("") + "" + TextEscaper.escape(trace) + "";
        // add category
        content += StringDecoder.decode("") + "" + category + "";
        // add user
        content += StringDecoder.decode("") + "" + userId + "";
        // Closes the entry after the last field.
        content += StringDecoder.decode("") + "" + StringDecoder.decode("");
        AppLog.warnWithTag(StringDecoder.decode(""), content);
        kind = errorKind;
    }
}
