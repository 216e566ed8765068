/*
 * Holds three strings. The first is fixed at construction, and copyFrom overwrites only the second
 * and third from another instance.
 */
package core.sdk;

public class StringTriple {

    private final String first;
    private String second;
    private String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public String getFirst() {
        return first;
    }

    public void copyFrom(StringTriple other) {
        second = other.second;
        third = other.third;
    }
}
