/*
 * Declares keyed lookup, removal and saving of ResultInfo records, plus clearing them all.
 */
package core.sdk;

public interface ResultStore {
    ResultInfo find(String key);

    ResultInfo delete(String key);

    ResultInfo save(ResultInfo value);

    boolean clear();
}
