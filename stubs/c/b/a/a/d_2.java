/*
 * Stand-in (see c.b.a.e_2): the licences an attribution can name.
 */
package c.b.a.a;

public enum d_2 {
    APACHE("Apache License 2.0"),
    MIT("MIT License");

    private final String name;

    d_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
